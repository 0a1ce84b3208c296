package MELNELIX;

import CoreBroker.CBException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WSDLConcrete {
	
	private String location;	// Service location
	private String portName;	// Port name

	public WSDLConcrete() {}
	
	public WSDLConcrete(String rootPath, InputStream in) throws CBException {
		// Parse wsdl data
		DOMParser parser = new DOMParser();
		// Unlike MELNELIX documents, WSDL data is parsed without validation.
		try {
			// Do not resolve external entities of the WSDL data
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.parse( new InputSource( in ) );
		} catch (SAXException e) {
			throw new CBException( "parsing00", "Error parsing WSDL file" );
		} catch (IOException e) {
			throw new CBException( "parsing00", "Error reading WSDL file" );
		}

		Document doc = parser.getDocument();
		doc.getDocumentElement();
		
		// Get service location
		// The first address element in any namespace gives the location, read from its first
		// attribute whatever that attribute is named. If there is none, n is null and an exception
		// follows.
		NodeList nl = doc.getElementsByTagNameNS("*", "address");	// Ignore any namespaces here
		Node n = nl.item(0);
		NamedNodeMap nnm = n.getAttributes();
		Node a = nnm.item(0);
		setLocation( a.getNodeValue() );
		
		// Get service port
		nl = doc.getElementsByTagNameNS("*", "port");	// Ignore any namespaces here
		n = nl.item(0);
		nnm = n.getAttributes();
		// The port name is read by attribute name from the first port element only.
		a = nnm.getNamedItem("name");
		setPortName( a.getNodeValue() );
	}
	
	// Set methods, basic data
	public void setLocation(String x) {	location = x;	}
	public void setPortName(String x) {	portName = x;	}

	// Get methods
	public String getLocation() {	return location;	}
	public String getPortName() {	return portName;	}

}
