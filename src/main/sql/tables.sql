-- The tables that both word databases have; eng_words.sql and my_words.sql read this file.
CREATE TABLE mn_mnu (_id INTEGER PRIMARY KEY, nm TEXT, levs INTEGER, updt TEXT, tb TEXT,
  sts INTEGER DEFAULT 0, rnk INTEGER DEFAULT 0, lev INTEGER, bk_id INTEGER);
CREATE TABLE cnt (_id INTEGER PRIMARY KEY, nm TEXT, rnk INTEGER DEFAULT 0,
  ans1 TEXT, ans2 TEXT, ans3 TEXT, ans4 TEXT, ans5 TEXT, ans6 TEXT,
  ans7 TEXT, ans8 TEXT, ans9 TEXT, ans10 TEXT, ans11 TEXT, ans12 TEXT,
  mnu_id INTEGER, typ INTEGER DEFAULT 0, lev INTEGER, sts INTEGER DEFAULT 0,
  w_no INTEGER DEFAULT 0, c_no INTEGER DEFAULT 0, pass INTEGER DEFAULT 0, err INTEGER DEFAULT 0);
CREATE TABLE result (_id INTEGER PRIMARY KEY, levno INTEGER, tb_no INTEGER, grd INTEGER, tot_blnc INTEGER,
  tot_qs INTEGER, tot_wrng_qs INTEGER, tot_right_qs INTEGER, sent2web INTEGER, all_qs INTEGER,
  int1 INTEGER, int2 INTEGER, int3 INTEGER, nm TEXT);
