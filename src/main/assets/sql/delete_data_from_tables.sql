DELETE FROM words;
DELETE FROM letters;
DELETE FROM alphabets;
DELETE FROM dictionaries;
DELETE FROM strongs;
DELETE FROM texts;
