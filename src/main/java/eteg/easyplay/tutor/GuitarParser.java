/*
 * Reads chord fingerings from the XML resource at CONFIG_PATH with a SAX parser into a map from
 * chord name to a TreeSet of GuitarChord. Each chord element gives a name, a value of six
 * space-separated frets and an optional priority. Fingerings with the same name collect in one
 * set, ordered by GuitarChord.compareTo. The map is static and reset by each constructor, so
 * create a new parser for each parse.
 */
package eteg.easyplay.tutor;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GuitarParser extends DefaultHandler {

	public static final String CONFIG_PATH = "/resources/guitar.xml";
	
	private static HashMap guitarConfig;
	
	public GuitarParser() {
		guitarConfig = new HashMap();
	}

	public HashMap parse() throws Exception {
		
		final URL url = getClass().getResource(CONFIG_PATH);

		final SAXParserFactory factory = SAXParserFactory.newInstance();
		final SAXParser parser = factory.newSAXParser();


		parser.parse(url.toString(), this);		
		return guitarConfig;
	}

	@Override
	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException {

		if (qName.equals("chord")) {
			parseChord(attrs);
		}	
		
	}

	private void parseChord(Attributes attrs) throws SAXException {
		
		String name = "";
		String frets = "";
		// Used when the element has no priority attribute; a non-numeric priority throws
		// NumberFormatException.
		int priority = 5;
		
		for (int i = 0; i < attrs.getLength(); i++) {
			if(attrs.getQName(i).equals("name"))
				name = attrs.getValue(i);
			if (attrs.getQName(i).equals("value"))
				frets = attrs.getValue(i);
			if (attrs.getQName(i).equals("priority")) {
				priority = new Integer(attrs.getValue(i)).intValue();
			}
		}
		addFret(name, frets, priority);
	}

	private void addFret(String name, String frets, int priority) {
		
		int[] chordFrets = null; 
		
		try {
			chordFrets = getFretsArray(frets);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The first fingering for a name creates the set and later ones join it; a fingering equal
		// to an existing entry under compareTo is not added.
		TreeSet setFrets = (TreeSet)guitarConfig.get(name);
		if(setFrets==null)
			setFrets = new TreeSet();
		
		setFrets.add(new GuitarChord(chordFrets, priority));
		
		guitarConfig.put(name, setFrets);
	}
	
	private int[] getFretsArray(String s) throws SAXException {
		
		int[] frets = new int[6];
		
		// Tokens are split on spaces and "x" becomes -1, so "x 3 2 0 1 0" gives [-1,3,2,0,1,0];
		// any count other than six throws SAXException.
		StringTokenizer st = new StringTokenizer(s, " ");
	
		if(st.countTokens()!=6)
			throw new SAXException("Incorreto numero de tokens em " + s + "...");
		
		int i = 0;
		
		while(st.hasMoreTokens()) {
		
			String token = st.nextToken();
			if(!token.equals("x"))
				frets[i] = new Integer(Integer.parseInt(token)).intValue();
			else
				frets[i] = -1;
			i++;
		}
		
		return frets;
	}
	
	
	/**
	 * Prints the "D" fingerings in set order, with a dash after each fret and x for a muted
	 * string.
	 */
	public static void main(String[] args) throws Exception {
		
		HashMap hash = new GuitarParser().parse();
		
		TreeSet set = (TreeSet) hash.get("D");

		
		Iterator it = set.iterator();
		while (it.hasNext()) {
			GuitarChord c = (GuitarChord) it.next();
			for (int i = 0; i < c.getGuitarChord().length; i++) {
				if(c.getGuitarChord()[i]==-1)
					System.out.print("x-");
				else
					System.out.print(c.getGuitarChord()[i]+"-");
			}
			System.out.println("");
		}
		

	}

}
