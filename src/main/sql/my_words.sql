-- The second word database: the words of book 196 (my words) and its level names.
-- tools/android-res.sh builds the asset my_words.db from this file with sqlite3.
.read src/main/sql/tables.sql
INSERT INTO mn_mnu (nm, lev, bk_id) VALUES
  ('Animals', 1, 196), ('Colours', 2, 196), ('Numbers', 3, 196);
INSERT INTO cnt (nm, ans1, ans2, ans3, ans4, ans6, mnu_id, lev) VALUES
  ('cat', 'قطة', NULL, NULL, NULL, 'قطة', 196, 1),
  ('dog', 'كلب', NULL, NULL, NULL, 'كلب', 196, 1),
  ('bird', 'طائر', NULL, NULL, NULL, 'طائر', 196, 1),
  ('horse', 'حصان', NULL, NULL, NULL, 'حصان', 196, 1),
  ('cow', 'بقرة', NULL, NULL, NULL, 'بقرة', 196, 1),
  ('sheep', 'خروف', NULL, NULL, NULL, 'خروف', 196, 1),
  ('red', 'أحمر', NULL, NULL, NULL, 'أحمر', 196, 2),
  ('blue', 'أزرق', NULL, NULL, NULL, 'أزرق', 196, 2),
  ('green', 'أخضر', NULL, NULL, NULL, 'أخضر', 196, 2),
  ('white', 'أبيض', NULL, NULL, NULL, 'أبيض', 196, 2),
  ('black', 'أسود', NULL, NULL, NULL, 'أسود', 196, 2),
  ('yellow', 'أصفر', NULL, NULL, NULL, 'أصفر', 196, 2),
  ('one', 'واحد', NULL, NULL, NULL, 'واحد', 196, 3),
  ('two', 'اثنان', NULL, NULL, NULL, 'اثنان', 196, 3),
  ('three', 'ثلاثة', NULL, NULL, NULL, 'ثلاثة', 196, 3),
  ('four', 'أربعة', NULL, NULL, NULL, 'أربعة', 196, 3),
  ('five', 'خمسة', NULL, NULL, NULL, 'خمسة', 196, 3),
  ('six', 'ستة', NULL, NULL, NULL, 'ستة', 196, 3);
