/*
 * Reads the flute fingering table from the XML resource at CONFIG_PATH with a SAX parser. It
 * returns the table as a map from pitch to a Vector of eight Integer hole states. parse() passes
 * this object to the parser as its handler, so startElement sees each element, parseNote fills the
 * map and mountConfig splits the value string. The map is static and each constructor call
 * replaces it, so build a new parser for every parse.
 */
package eteg.easyplay.tutor;

import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FluteParser extends DefaultHandler {

	public static final String DELIM = "-"; 

	public static final String CONFIG_PATH = "/resources/flute.xml"; 

	public static final int NUM_FINGERS = 8;

	/**
	 * Shared by all instances; a later note with the same pitch overwrites the earlier entry.
	 */
	private static HashMap fluteConfig;

	
	public FluteParser() {
		fluteConfig = new HashMap();
	}

	public HashMap parse() throws Exception {

		final URL url = getClass().getResource(CONFIG_PATH);

		final SAXParserFactory factory = SAXParserFactory.newInstance();
		final SAXParser parser = factory.newSAXParser();


		parser.parse(url.toString(), this);		
		return fluteConfig;
	}

	@Override
	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException {
		if (qName.equals("note")) {
			parseNote(attrs);
		}
	}

	private void parseNote(Attributes attrs) throws SAXException {
		// A note without a pitch attribute is stored under 0, and one without a value gets an
		// empty Vector.
		Integer numPitch = new Integer(0);
		Vector setupPitch = new Vector();
		for (int i = 0; i < attrs.getLength(); i++) {
			if(attrs.getQName(i).equals("pitch")) {
				numPitch = new Integer(Integer.parseInt(attrs.getValue(i)));
			} else if (attrs.getQName(i).equals("value")) {
				setupPitch = mountConfig(attrs.getValue(i));				
			}
		}
		fluteConfig.put(numPitch, setupPitch);
	}

	private Vector mountConfig(String s) throws SAXException {

		Vector holes = new Vector();
		StringTokenizer st = new StringTokenizer(s, DELIM);

		// Any count other than eight throws SAXException and stops the whole parse;
		// "1-0-1-1-0-0-0-0" gives eight Integers in order.
		if(st.countTokens()!=NUM_FINGERS)
			throw new SAXException("Incorreto numero de tokens na parte 1-0-1-1...");

		while(st.hasMoreTokens()) {
			int num = Integer.parseInt(st.nextToken());
			holes.add(new Integer(num));
		}

		return holes;
	}

	public static void main(String[] args) throws Exception {

		new FluteParser().parse();

	}

}
