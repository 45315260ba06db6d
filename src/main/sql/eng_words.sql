-- The first word database: the books list, the eng2222 books' words and the names of book 317's levels (cnt rows of mnu_id 381).
-- tools/android-res.sh builds the asset eng_words.db from this file with sqlite3.
CREATE TABLE cfg (_id INTEGER PRIMARY KEY, db_ver INTEGER);
INSERT INTO cfg (_id, db_ver) VALUES (1, 1);
.read src/main/sql/tables.sql
INSERT INTO mn_mnu (_id, nm, levs, updt, tb, sts, rnk) VALUES
  (193, 'English 2222 - Part 1', 3, '2', 'cnt', 1, 1),
  (317, 'English 2222 - Phrases', 5, '1', 'cnt', 1, 2),
  (196, 'My words', 3, '0', 'cnt', 1, 3);
INSERT INTO cnt (nm, mnu_id, lev) VALUES
  ('Greetings', 381, 0), ('Travel', 381, 0), ('Food', 381, 0), ('Opposites', 381, 0), ('Work', 381, 0);
INSERT INTO cnt (nm, ans1, ans2, ans3, ans4, ans6, mnu_id, lev) VALUES
  ('apple', 'تفاحة', NULL, NULL, NULL, 'تفاحة', 193, 1),
  ('book', 'كتاب', NULL, NULL, NULL, 'كتاب', 193, 1),
  ('water', 'ماء', NULL, NULL, NULL, 'ماء', 193, 1),
  ('house', 'بيت', NULL, NULL, NULL, 'بيت', 193, 1),
  ('sun', 'شمس', NULL, NULL, NULL, 'شمس', 193, 1),
  ('door', 'باب', NULL, NULL, NULL, 'باب', 193, 1),
  ('car', 'سيارة', NULL, NULL, NULL, 'سيارة', 193, 2),
  ('tree', 'شجرة', NULL, NULL, NULL, 'شجرة', 193, 2),
  ('pen', 'قلم', NULL, NULL, NULL, 'قلم', 193, 2),
  ('chair', 'كرسي', NULL, NULL, NULL, 'كرسي', 193, 2),
  ('window', 'نافذة', NULL, NULL, NULL, 'نافذة', 193, 2),
  ('milk', 'حليب', NULL, NULL, NULL, 'حليب', 193, 2),
  ('bread', 'خبز', NULL, NULL, NULL, 'خبز', 193, 3),
  ('school', 'مدرسة', NULL, NULL, NULL, 'مدرسة', 193, 3),
  ('moon', 'قمر', NULL, NULL, NULL, 'قمر', 193, 3),
  ('city', 'مدينة', NULL, NULL, NULL, 'مدينة', 193, 3),
  ('friend', 'صديق', NULL, NULL, NULL, 'صديق', 193, 3),
  ('river', 'نهر', NULL, NULL, NULL, 'نهر', 193, 3);
INSERT INTO cnt (nm, ans1, ans2, ans3, ans4, ans6, mnu_id, lev) VALUES
  ('hello', 'مرحبا', NULL, NULL, NULL, 'مرحبا', 317, 1),
  ('goodbye', 'وداعا', NULL, NULL, NULL, 'وداعا', 317, 1),
  ('thank you', 'شكرا', NULL, NULL, NULL, 'شكرا', 317, 1),
  ('please', 'من فضلك', NULL, NULL, NULL, 'من فضلك', 317, 1),
  ('good morning', 'صباح الخير', NULL, NULL, NULL, 'صباح الخير', 317, 1),
  ('good night', 'تصبح على خير', NULL, NULL, NULL, 'تصبح على خير', 317, 1),
  ('airport', 'مطار', NULL, NULL, NULL, 'مطار', 317, 2),
  ('ticket', 'تذكرة', NULL, NULL, NULL, 'تذكرة', 317, 2),
  ('hotel', 'فندق', NULL, NULL, NULL, 'فندق', 317, 2),
  ('map', 'خريطة', NULL, NULL, NULL, 'خريطة', 317, 2),
  ('passport', 'جواز سفر', NULL, NULL, NULL, 'جواز سفر', 317, 2),
  ('train', 'قطار', NULL, NULL, NULL, 'قطار', 317, 2),
  ('rice', 'أرز', NULL, NULL, NULL, 'أرز', 317, 3),
  ('fish', 'سمك', NULL, NULL, NULL, 'سمك', 317, 3),
  ('egg', 'بيضة', NULL, NULL, NULL, 'بيضة', 317, 3),
  ('salt', 'ملح', NULL, NULL, NULL, 'ملح', 317, 3),
  ('sugar', 'سكر', NULL, NULL, NULL, 'سكر', 317, 3),
  ('tea', 'شاي', NULL, NULL, NULL, 'شاي', 317, 3),
  ('big', 'كبير', 'صغير', 'طويل', 'قصير', 'كبير', 317, 4),
  ('small', 'صغير', 'كبير', 'سريع', 'بطيء', 'صغير', 317, 4),
  ('hot', 'حار', 'بارد', 'جديد', 'قديم', 'حار', 317, 4),
  ('cold', 'بارد', 'حار', 'سعيد', 'حزين', 'بارد', 317, 4),
  ('fast', 'سريع', 'بطيء', 'قريب', 'بعيد', 'سريع', 317, 4),
  ('slow', 'بطيء', 'سريع', 'نظيف', 'ثقيل', 'بطيء', 317, 4),
  ('office', 'مكتب', NULL, NULL, NULL, 'مكتب', 317, 5),
  ('job', 'وظيفة', NULL, NULL, NULL, 'وظيفة', 317, 5),
  ('manager', 'مدير', NULL, NULL, NULL, 'مدير', 317, 5),
  ('meeting', 'اجتماع', NULL, NULL, NULL, 'اجتماع', 317, 5),
  ('salary', 'راتب', NULL, NULL, NULL, 'راتب', 317, 5),
  ('worker', 'عامل', NULL, NULL, NULL, 'عامل', 317, 5);
