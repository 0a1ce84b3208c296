/*
 * Parses and schema-validates a MELNELIX XML file into a DOM, and builds the start of a new DOM
 * for output. getDocumentFromFilename turns on validation, makes schema lookups open files under
 * rootPath through the inner resolver, and collects validation problems in the inner error
 * handler, then turns any recorded error into a CBException once parsing ends. getXML creates a
 * melnelix root holding one Definition element built from the name and targetNamespace fields,
 * which subclasses such as the abstract document then extend with their own elements.
 */
package MELNELIX;

import CoreBroker.CBException;
import CoreBroker.Syslog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;

public class MELNELIXDocument {

	/**
	 * Both fields are only written through the setters and read by getXML; they stay null until
	 * set.
	 */
	protected String name, targetNamespace;	// Generic data common to all MELNELIX documents

	// Validates and parses XML file WSAMIurl
	protected Document getDocumentFromFilename(String rootPath, String WSAMIurl) throws CBException {
		DOMParser parser = new DOMParser();
		try {
			// Both validation features are needed for XML Schema checking; a parser that rejects
			// either feature makes the method fail before any file is opened.
			parser.setFeature("http://xml.org/sax/features/validation", true);
			parser.setFeature("http://apache.org/xml/features/validation/schema", true);
			// Do not resolve external entities of the MELNELIX data
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXNotRecognizedException e1) {
			throw new CBException( "parsing00", "XML validation not supported by parser" );
		} catch (SAXNotSupportedException e1) {
			throw new CBException( "parsing00", "XML validation not supported by parser" );
		}
		// Schemas named in the file are looked up in rootPath rather than at their declared
		// locations.
		parser.setEntityResolver(new XSDEntityResolverHandler(rootPath));
		DeployErrorHandler handler = new DeployErrorHandler();
		parser.setErrorHandler(handler);

		// The stream is closed by try-with-resources whether parsing succeeds or throws.
		try (InputStream in = new FileInputStream( WSAMIurl )) {
			parser.parse( new InputSource( in ) );
		} catch (SAXException e) {
			throw new CBException( "parsing00", "Error parsing "+WSAMIurl );
		} catch (FileNotFoundException e) {
			throw new CBException( "parsing00", "File "+WSAMIurl+" not found" );
		} catch (IOException e) {
			throw new CBException( "parsing00", "Error reading "+WSAMIurl );
		}

		// The error handler records errors instead of throwing, so parsing runs to the end and the
		// failure is only reported here; when several errors occur, only the last message
		// survives.
		if (handler.error)
			throw new CBException( "XMLparsing00", "Error validating XML data: "+handler.error_descr );

		return parser.getDocument();
	}
	
	// Resolves external entities (schemas) by file name inside rootPath
	private class XSDEntityResolverHandler implements EntityResolver {
		
		String rootPath = "";
		public XSDEntityResolverHandler(String rootPath)	{	this.rootPath = rootPath;	}

		public InputSource resolveEntity (String publicId, String systemId)  {
			String path;
			int i;
			// Only the part after the last "/" is kept and appended to rootPath by plain
			// concatenation, so rootPath needs its trailing separator. Example: "a/b/MELNELIX.xsd"
			// with rootPath "dir/" opens "dir/MELNELIX.xsd".
			i=systemId.lastIndexOf("/");
			// A system identifier without any "/" returns null, which under the SAX EntityResolver
			// contract lets the parser open the identifier itself.
			if (i==-1)	return null;
			else {
				path = systemId.substring(i+1);
				path = rootPath.concat(path);
				InputStream in;
				try {
					in = new FileInputStream( path );
					return new InputSource(in);
				} catch (FileNotFoundException e) {
					// A missing schema is only logged; returning null again falls back to the
					// parser's own resolution.
					Syslog.error(this, "File "+path+" not found.");
					return null;
				}
			}
		}
	}
	
	private class DeployErrorHandler implements ErrorHandler {
		boolean error=false;
		String error_descr=null;
		/**
		 * Warnings neither set the flag nor stop the parse.
		 */
		public void warning( SAXParseException e ) throws SAXException {	/* nothing to do */	}
		public void error( SAXParseException e ) throws SAXException {		error=true;	error_descr=e.getMessage();	}
		public void fatalError( SAXParseException e ) throws SAXException {	error=true;	error_descr=e.getMessage();	}
	}
	

	// Methods to set generic information
	public void setName(String x) {
		name = x;
	}
	public void setTargetNamespace(String x) {
		targetNamespace = x;
	}

	// Get methods
	public String getName(){
		return name;
	}
	public String getTargetNamespace()	{
		return targetNamespace;
	}


	// GET METHODS

	// All descendant instances start by building a document like this, then appending more data
	public Document getXML() {
		Document doc = null;

		try {
		    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    doc = builder.newDocument();
		} catch (ParserConfigurationException pce) {
			// Callers get null instead of an exception; the abstract document's getXML checks for
			// this null.
			return null;
		}

		Element arles = doc.createElement("melnelix");
		arles.setAttribute("xmlns", "http://www-rocq.inria.fr/arles/melnelix");
		arles.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		arles.setAttribute("xsi:schemaLocation","http://www-rocq.inria.fr/arles/melnelix MELNELIX.xsd");
		doc.appendChild(arles);
		
		// Subclasses find this element by tag name to append their data, so it must stay the first
		// Definition element in the document.
		Element definition = doc.createElement("Definition");
		definition.setAttribute("name", name);
		definition.setAttribute("targetNamespace", targetNamespace);
		arles.appendChild(definition);
	
		return doc;
	}

}
