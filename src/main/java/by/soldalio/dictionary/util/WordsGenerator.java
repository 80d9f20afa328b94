/*
 * Builds a large sample dictionary XML file in the app's external files directory by writing 550
 * word entries for each letter of the first stored alphabet, all sharing one long description.
 * generate saves the context in a static field, recreates the file and passes a writer to
 * addDictionary. addDictionary reads the letters through AlphabetService and calls addWord once
 * per generated name, so generate must run first to set the context.
 */
package by.soldalio.dictionary.util;

import android.content.Context;

import by.soldalio.dictionary.model.dao.Alphabet;
import by.soldalio.dictionary.model.dao.Letter;
import by.soldalio.dictionary.service.db.AlphabetService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class WordsGenerator {

	/**
	 * Set by generate and read by addDictionary to build the AlphabetService, so the private
	 * helpers depend on generate having been called.
	 */
	private static Context context;
	
	private static String dictionaryKey = "dictionary";
	private static String wordKey = "word";
	private static String nameAttr = "name";
	private static String dataStart = "![CDATA[";
	private static String dataEnd = "]]";
	
	/**
	 * Every word entry gets this same text. The "\\n" sequences in the source produce a backslash
	 * followed by n in the file, not line breaks.
	 */
	private static String description = "Aristotle defined mathematics as \"the science of quantity\", and this definition prevailed until the 18th century.[29] Starting in the 19th century, when the study of mathematics increased in rigor and began to address abstract topics such as group theory and projective geometry, which have no clear-cut relation to quantity and measurement, mathematicians and philosophers began to propose a variety of new definitions.[30] Some of these definitions emphasize the deductive character of much of mathematics, some emphasize its abstractness, some emphasize certain topics within mathematics. Today, no consensus on the definition of mathematics prevails, even among professionals.[7] There is not even consensus on whether mathematics is an art or a science.[8] A great many professional mathematicians take no interest in a definition of mathematics, or consider it undefinable.[7]Some just say, \"Mathematics is what mathematicians do.\"[7]\\n Three leading types of definition of mathematics are called logicist, intuitionist, and formalist, each reflecting a different philosophical school of thought.[31] All have severe problems, none has widespread acceptance, and no reconciliation seems possible.[31]\\n An early definition of mathematics in terms of logic was Benjamin Peirce's \"the science that draws necessary conclusions\" (1870).[32] In the Principia Mathematica, Bertrand Russell andAlfred North Whitehead advanced the philosophical program known as logicism, and attempted to prove that all mathematical concepts, statements, and principles can be defined and proven entirely in terms of symbolic logic. A logicist definition of mathematics is Russell's \"All Mathematics is Symbolic Logic\" (1903).[33]\\n Intuitionist definitions, developing from the philosophy of mathematician L.E.J. Brouwer, identify mathematics with certain mental phenomena. An example of an intuitionist definition is \"Mathematics is the mental activity which consists in carrying out constructs one after the other.\"[31] A peculiarity of intuitionism is that it rejects some mathematical ideas considered valid according to other definitions. In particular, while other philosophies of mathematics allow objects that can be proven to exist even though they cannot be constructed, intuitionism allows only mathematical objects that one can actually construct.\\n Formalist definitions identify mathematics with its symbols and the rules for operating on them. Haskell Curry defined mathematics simply as \"the science of formal systems\".[34] A formal system is a set of symbols, or tokens, and some rules telling how the tokens may be combined into formulas. In formal systems, the word axiom has a special meaning, different from the ordinary meaning of \"a self-evident truth\". In formal systems, an axiom is a combination of tokens that is included in a given formal system without needing to be derived using the rules of the system. Mathematics arises from many different kinds of problems. At first these were found in commerce, land measurement, architecture and later astronomy; today, all sciences suggest problems studied by mathematicians, and many problems arise within mathematics itself. For example, the physicist Richard Feynman invented the path integral formulation ofquantum mechanics using a combination of mathematical reasoning and physical insight, and today's string theory, a still-developing scientific theory which attempts to unify the fourfundamental forces of nature, continues to inspire new mathematics.[35] Some mathematics is relevant only in the area that inspired it, and is applied to solve further problems in that area. But often mathematics inspired by one area proves useful in many areas, and joins the general stock of mathematical concepts.";
	
	public static void generate(Context cont){
		context = cont;
		
		// getExternalFilesDir returns a File, and string concatenation uses its path, so the file
		// lands directly in that directory.
		String fpath = context.getExternalFilesDir(null) + "/";
        String sFileName = "dictionaryGen.xml";
        try {
            File myFile = new File(fpath + sFileName);
            // Deleting and recreating the file means each run starts from an empty file, even
            // though the writer below opens it in append mode.
            if(myFile.exists()){
            	myFile.delete();
            }
            myFile.createNewFile();
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(myFile, true)));
            String name = "StubName";
            addDictionary(out, name);
            // Closing flushes the BufferedWriter; without it the buffered tail of the output might
            // never reach the file.
            out.close();
        } catch (Exception e) {
            // Any failure here, such as an I/O error or a failure inside addDictionary, is
            // rethrown unchecked with the original exception as its cause.
            throw new IllegalStateException(e);
        }
	}
	
	private static void addDictionary(PrintWriter out, String name){
		out.write("<" + dictionaryKey + " " + nameAttr + "=\"" + name + "\">");
		out.write("\r\n");
		AlphabetService alphabetService = new AlphabetService(context);
		// Only the first alphabet is used, so an empty alphabet list makes get(0) throw.
		Alphabet alphabet = alphabetService.getAlphabets().get(0);
		List<String> letterList = new ArrayList<String>();
		// Letter names are collected first so the writing loop below works only with plain
		// strings.
		for(Letter let : alphabet.getLetters()){
			letterList.add(let.getName());
		}
		for(String let : letterList){
			// Each letter gets a name made of the letter and the counter. For example, letter "a"
			// yields a0 through a549, and an alphabet of 26 letters gives 26 × 550 = 14,300
			// entries.
			for(int i = 0; i < 550; i++){
				addWord(out, let + i);
			}
		}
		// The closing tag has no line break after it, so the file ends immediately after it.
		out.write("</" + dictionaryKey + ">");
	}
	
	/**
	 * Writes one entry per line, with the word name as an attribute and the description as element
	 * content.
	 */
	private static void addWord(PrintWriter out, String name){
		out.write("<" + wordKey + " " + nameAttr + "=\"" + name + "\">");
		// Wrapping dataStart and dataEnd in angle brackets produces "<![CDATA[" … "]]>", so quotes
		// and brackets in the description do not need escaping.
		out.write("<" + dataStart + description + dataEnd + ">");
		out.write("</" + wordKey + ">");
		out.write("\r\n");
	}
}
