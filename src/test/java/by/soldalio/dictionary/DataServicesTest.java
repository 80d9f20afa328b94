/*
 * Checks the database services against the bundled dictionary data. Before each test,
 * DataBaseHelper.init runs on the app context and a fresh WordService is built. The tests cover
 * prefix lookups and counts, batched searches and stopping them, case and accent matching, and
 * Strong-code lookups. They also cover inserting and updating words, create, read, update and
 * delete on letters, alphabets and dictionaries, and clearData. The asserted names and counts pin
 * the content of the bundled database.
 */
package by.soldalio.dictionary;

import by.soldalio.dictionary.dao.WordDAO;
import by.soldalio.dictionary.dao.sql.db.DataBaseHelper;
import by.soldalio.dictionary.model.dao.Alphabet;
import by.soldalio.dictionary.model.dao.Dictionary;
import by.soldalio.dictionary.model.dao.Letter;
import by.soldalio.dictionary.model.dao.Word;
import by.soldalio.dictionary.service.db.AlphabetService;
import by.soldalio.dictionary.service.db.DictionaryService;
import by.soldalio.dictionary.service.db.LetterService;
import by.soldalio.dictionary.service.db.WordService;
import by.soldalio.dictionary.task.SetWordTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static by.soldalio.dictionary.Launcher.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataServicesTest {

	private WordService words;

	@Before
	public void copyTheDatabase() throws Exception {
		// Runs before every test, so the services below open the database that init has prepared.
		DataBaseHelper.init(context());
		words = new WordService(context());
	}

	@Test
	public void servicesReadTheBundledDictionary() {
		Dictionary dictionary = new DictionaryService(context()).getAllModels().get(0);
		assertEquals("Tafsir Mimpi", dictionary.getName());
		assertTrue(dictionary.isEnabled());
		List<Alphabet> alphabets = new AlphabetService(context()).getAlphabets();
		assertEquals(1, alphabets.size());
		assertEquals(26, alphabets.get(0).getLetters().size());
		assertEquals(4, new LetterService(context()).findByName("K").get(0).getWordCount());

		// Prefix lookup is case-insensitive and returns every match, here Kucing before Kuda.
		assertEquals(Arrays.asList("Kucing", "Kuda"), names(words.findByPref("Ku")));
		// The second argument caps the result: of the words starting with "a", only the first two
		// come back, and lower-case "a" still matches capitalised names.
		assertEquals(Arrays.asList("Air", "Anak"), names(words.findByPref("a", 2)));
		assertEquals(5, words.getCountByPref("b"));
		Word air = words.findByPref("air").get(0);
		// getModel reads the word again by the id from the prefix search; its description holds
		// the full text.
		assertTrue(words.getModel(air.getID()).getDescription().contains("jernih"));
		// Lookup by name ignores case: "AIR" returns the stored word "Air".
		assertEquals("Air", words.getWordModel("AIR").getName());
	}

	@Test
	public void searchDeliversBatchesOfFiftyUntilStopped() {
		List<Word> zebras = new ArrayList<Word>();
		for (int i = 0; i < 120; i++) {
			// The %03d pattern pads the number to three digits, e.g. i = 7 gives Zebra007, so all
			// 120 names share the prefix "Zebra".
			zebras.add(word(String.format("Zebra%03d", i)));
		}
		words.createModels(zebras);

		final List<Integer> batches = new ArrayList<Integer>();
		final int[] count = new int[1];
		// The asserts follow the call with no waiting, so the search delivers its total and
		// batches before startSearch returns.
		words.startSearch("ZEBRA", new WordDAO.OnWordParseCompletedListener() {
			@Override
			public void onQueryEnd(int total) {
				count[0] = total;
			}

			@Override
			public void onParseData(List<Word> found) {
				batches.add(found.size());
			}
		});
		assertEquals(120, count[0]);
		// The 120 matches arrive in batches of at most 50: 50 + 50 + 20, while onQueryEnd reports
		// the full 120.
		assertEquals(Arrays.asList(50, 50, 20), batches);

		batches.clear();
		words.startSearch("zebra", new WordDAO.OnWordParseCompletedListener() {
			@Override
			public void onQueryEnd(int total) {
			}

			@Override
			public void onParseData(List<Word> found) {
				batches.add(found.size());
				// Stopping from inside the first batch's callback ends the search, so only one
				// batch of 50 of the 120 arrives.
				words.stopSearch();
			}
		});
		assertEquals(Arrays.asList(50), batches);
	}

	@Test
	public void searchIgnoresCaseAndDiacritics() {
		assertEquals(Arrays.asList("Kafé"), searchNames("KAFE"));
		assertEquals(Arrays.asList("Kafé"), searchNames("kafé"));
		// A different accent, è, does not match é, and an empty query returns no words at all
		// rather than every word.
		assertEquals(new ArrayList<String>(), searchNames("kafè"));
		assertEquals(new ArrayList<String>(), searchNames(""));
	}

	@Test
	public void strongCodesTellHebrewFromGreek() {
		Word hebrew = words.getStrongModel("H12");
		assertEquals("H12", hebrew.getName());
		assertEquals("mimpi (Ibrani)$$num::3$$nv::chalom", hebrew.getDescription());
		// The code lookup ignores case: "h12" finds H12.
		assertEquals("H12", words.getStrongModel("h12").getName());
		assertEquals("G34", words.getStrongModel("G34").getName());
		// G12 is absent although H12 exists, so the letter in front is part of the code that must
		// match.
		assertNull(words.getStrongModel("G12"));
		assertEquals("G34", words.getStrongModel(2, "G34").getName());
	}

	@Test
	public void saveModelInsertsANewWordAndUpdatesAnOldOne() throws Exception {
		Word word = word("Zaitun");
		// execute().get() waits for the task's result, so the word has its id by the time of the
		// assert.
		new SetWordTask(context(), word).execute().get();
		assertTrue(word.getID() > 0);
		assertEquals(Arrays.asList("Zaitun"), names(words.findByPref("zai")));

		word.setDescription("Mimpi memetik buah zaitun.");
		// A word that already has an id is updated in place: its description changes and the
		// prefix count stays 1, with no second Zaitun.
		words.saveModel(word);
		assertEquals("Mimpi memetik buah zaitun.", words.getModel(word.getID()).getDescription());
		assertEquals(1, words.getCountByPref("zaitun"));
	}

	@Test
	public void crudOnLettersAlphabetsAndDictionaries() {
		LetterService letters = new LetterService(context());
		Letter letter = new Letter();
		letter.setAlphabetID(2);
		letter.setName("Ñ");
		letter.setWordCount(0);
		letters.createModel(letter);
		assertEquals("Ñ", letters.getModel(letter.getID()).getName());
		assertEquals(2, letters.getModel(letter.getID()).getAlphabetID());
		// After removal, getModel returns null for the old id rather than throwing.
		letters.removeModel(letter);
		assertNull(letters.getModel(letter.getID()));

		AlphabetService alphabets = new AlphabetService(context());
		Alphabet alphabet = new Alphabet();
		alphabet.setName("Jawa");
		// createModels sets the id on the passed alphabet, which getModel then reads back.
		alphabets.createModels(Arrays.asList(alphabet));
		assertEquals("Jawa", alphabets.getModel(alphabet.getID()).getName());

		DictionaryService dictionaries = new DictionaryService(context());
		Dictionary dictionary = dictionaries.getModel(1);
		dictionary.setEnabled(false);
		// The enabled flag of dictionary 1 is written back by saveModel and read again from the
		// store.
		dictionaries.saveModel(dictionary);
		assertEquals(false, dictionaries.getModel(1).isEnabled());
		// clear removes every dictionary, leaving getAllModels empty.
		dictionaries.clear();
		assertTrue(dictionaries.getAllModels().isEmpty());
	}

	@Test
	public void clearDataEmptiesTheTables() {
		// clearData empties the word, letter, alphabet and dictionary tables, and the Strong
		// entries with them.
		DataBaseHelper.getInstance(context()).clearData();
		assertTrue(words.findByPref("a").isEmpty());
		assertTrue(new LetterService(context()).getAllModels().isEmpty());
		assertTrue(new AlphabetService(context()).getAllModels().isEmpty());
		assertTrue(new DictionaryService(context()).getAllModels().isEmpty());
		assertNull(words.getStrongModel("H12"));
	}

	/**
	 * Builds an unsaved word in dictionary 1 with a description made from its name; it has no id
	 * until a service or task saves it.
	 */
	private static Word word(String name) {
		Word word = new Word();
		word.setName(name);
		word.setDictionaryID(1);
		word.setDescription("Mimpi tentang " + name);
		return word;
	}

	/**
	 * Gathers the names from every batch; this only works because the search delivers its batches
	 * before startSearch returns.
	 */
	private List<String> searchNames(String query) {
		final List<String> found = new ArrayList<String>();
		words.startSearch(query, new WordDAO.OnWordParseCompletedListener() {
			@Override
			public void onQueryEnd(int count) {
			}

			@Override
			public void onParseData(List<Word> batch) {
				found.addAll(names(batch));
			}
		});
		return found;
	}

	private static List<String> names(List<Word> list) {
		List<String> names = new ArrayList<String>();
		for (Word word : list) {
			names.add(word.getName());
		}
		return names;
	}
}
