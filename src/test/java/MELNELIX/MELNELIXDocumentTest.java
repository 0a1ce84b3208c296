/*
 * Tests load the sample documents under example/, or small MELNELIX documents written into a JUnit
 * temporary folder, and check what their getters return. Round-trip tests serialize what getXML()
 * builds to a temporary file and load it again with the same class, so a field that getXML drops
 * fails the later assertion. The last test checks that each kind of bad input fails with a
 * CBException whose message starts with the expected error code.
 */
package MELNELIX;

import static org.junit.Assert.*;

import CoreBroker.CBException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MELNELIXDocumentTest {

	/**
	 * This is the same resources directory that Example uses. Every loader takes it as its first
	 * argument.
	 */
	static final String ROOT = "src/main/resources/";

	/**
	 * TemporaryFolder makes a fresh directory before each test and deletes it afterwards, so files
	 * written by one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// Writes a MELNELIX document holding the given Definition content, returns its file name
	private String melnelix(String definition) throws IOException {
		// The wrapper fixes the namespace, the schema location and a Definition carrying a name
		// and targetNamespace, so a test varies only the inner content. An Abstract without
		// Conversation then loads, while one without Interface is refused.
		return write("<melnelix xmlns=\"http://www-rocq.inria.fr/arles/melnelix\""
			+" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+" xsi:schemaLocation=\"http://www-rocq.inria.fr/arles/melnelix MELNELIX.xsd\">"
			+"<Definition name=\"d\" targetNamespace=\"urn:d\">"+definition+"</Definition></melnelix>");
	}

	private String write(String text) throws IOException {
		// newFile creates an empty, uniquely named file, so every call to write returns a distinct
		// path.
		File f = folder.newFile();
		try (FileWriter w = new FileWriter(f)) {	w.write(text);	}
		return f.getPath();
	}

	// Writes out what getXML builds, for loading it again
	private String write(Document doc) throws Exception {
		File f = folder.newFile();
		// The identity transform writes the DOM unchanged, giving the loaders a real file to
		// parse.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(f));
		return f.getPath();
	}

	/**
	 * assertThrows returns the thrown exception. Matching the code followed by ": " checks the
	 * whole code that CBException puts before the text, so "parsing00" cannot pass for a longer
	 * code. The message argument shows the actual text when the check fails.
	 */
	private void assertRefused(String code, ThrowingRunnable load) {
		CBException e = assertThrows(CBException.class, load);
		assertTrue(e.getMessage(), e.getMessage().startsWith(code+": "));
	}

	@Test
	public void loadsAbstractDescription() throws Exception {
		MELNELIXAbstractDocument abs = new MELNELIXAbstractDocument(ROOT, "example/abstract.xml");
		assertEquals("weather.wsdl", abs.getInterface());
		assertEquals("weather-conversation.xml", abs.getConversation());
		assertArrayEquals(new String[] {"encryption", "integrity"}, abs.getConnectorQoS());
	}

	@Test
	public void loadsAbstractDescriptionWithoutOptionalParts() throws Exception {
		// When the optional Conversation and QoS parts are absent, their getters return null
		// rather than an empty string or array.
		MELNELIXAbstractDocument abs = new MELNELIXAbstractDocument(ROOT,
			melnelix("<Abstract name=\"a\"><Interface hrefSchema=\"i.wsdl\"/></Abstract>"));
		assertEquals("i.wsdl", abs.getInterface());
		assertNull(abs.getConversation());
		assertNull(abs.getConnectorQoS());
	}

	@Test
	public void loadsCustomizer() throws Exception {
		MELNELIXCustomizerDocument cust = new MELNELIXCustomizerDocument(ROOT, "example/customizer.xml");
		assertEquals("secure-local.xml", cust.getLocal());
		assertEquals("secure-remote.xml", cust.getRemote());
		assertTrue(cust.getColocation());
		assertArrayEquals(new String[] {"encryption", "integrity"}, cust.getQoSCriterion());
	}

	@Test
	public void loadsServiceDescription() throws Exception {
		MELNELIXServiceDocument service = new MELNELIXServiceDocument(ROOT, "example/service.xml");
		assertEquals("travel-abstract.xml", service.getAbstract());
		assertEquals("travel.wsdl", service.getConcrete());
		assertEquals(2, service.getNReqServices());
		// Required services are indexed from zero in document order: weather first, hotel second.
		MELNELIXServiceDocument_RequestService weather = service.getReqService(0);
		assertEquals("WeatherForecast", weather.getAbstract());
		assertTrue(weather.isOptional());
		assertFalse(weather.isMultiple());
		assertFalse(weather.isInstance());
		MELNELIXServiceDocument_RequestService hotel = service.getReqService(1);
		assertEquals("HotelBooking", hotel.getAbstract());
		assertFalse(hotel.isOptional());
		assertTrue(hotel.isMultiple());
		assertTrue(hotel.isInstance());
		// Index 2 is one past the two required services, and getReqService returns null for it
		// instead of throwing.
		assertNull(service.getReqService(2));
	}

	@Test
	public void readsWSDLLocationAndPort() throws Exception {
		WSDLConcrete wsdl = new WSDLConcrete(ROOT, new FileInputStream("example/travel.wsdl"));
		assertEquals("http://localhost:8080/travel", wsdl.getLocation());
		assertEquals("TravelPort", wsdl.getPortName());
	}

	@Test
	public void abstractXMLLoadsAgain() throws Exception {
		MELNELIXAbstractDocument abs = new MELNELIXAbstractDocument(ROOT, "example/abstract.xml");
		// The round trip sets name and namespace before getXML(), as every test that builds XML
		// does.
		abs.setName("a");
		abs.setTargetNamespace("urn:a");
		MELNELIXAbstractDocument again = new MELNELIXAbstractDocument(ROOT, write(abs.getXML()));
		assertEquals("weather.wsdl", again.getInterface());
		assertEquals("weather-conversation.xml", again.getConversation());
		assertArrayEquals(new String[] {"encryption", "integrity"}, again.getConnectorQoS());
	}

	@Test
	public void customizerXMLLoadsAgainWithEveryCriterion() throws Exception {
		MELNELIXCustomizerDocument cust = new MELNELIXCustomizerDocument(ROOT, "example/customizer.xml");
		cust.setName("c");
		cust.setTargetNamespace("urn:c");
		// Colocation is loaded as true and then set to false, so reading false back shows that
		// getXML writes the setter's value rather than the loaded one.
		cust.setColocation(false);
		MELNELIXCustomizerDocument again = new MELNELIXCustomizerDocument(ROOT, write(cust.getXML()));
		// Both criteria must survive the round trip, in their original order.
		assertArrayEquals(new String[] {"encryption", "integrity"}, again.getQoSCriterion());
		assertEquals("secure-local.xml", again.getLocal());
		assertEquals("secure-remote.xml", again.getRemote());
		assertFalse(again.getColocation());
	}

	@Test
	public void buildsServiceXML() throws Exception {
		MELNELIXServiceDocument service = new MELNELIXServiceDocument(ROOT, "example/service.xml");
		service.setName("TravelAgent");
		service.setTargetNamespace("urn:travel");
		Document doc = service.getXML();
		// getElementsByTagName searches every descendant in document order, and item(0) takes the
		// first match.
		Element definition = (Element) doc.getElementsByTagName("Definition").item(0);
		assertEquals("urn:travel", definition.getAttribute("targetNamespace"));
		Element s = (Element) definition.getElementsByTagName("Service").item(0);
		assertEquals("TravelAgent", s.getAttribute("name"));
		assertEquals("travel-abstract.xml", ((Element) s.getElementsByTagName("Abstract").item(0)).getAttribute("hrefSchema"));
		assertEquals("travel.wsdl", ((Element) s.getElementsByTagName("Concrete").item(0)).getAttribute("hrefSchema"));
	}

	@Test
	public void refusesMissingMalformedAndInvalidDocuments() throws Exception {
		String noInterface = melnelix("<Abstract name=\"a\"><Conversation hrefSchema=\"c.xml\"/></Abstract>");
		assertRefused("XMLparsing00", () -> new MELNELIXAbstractDocument(ROOT, noInterface));
		assertRefused("parsing00", () -> new MELNELIXServiceDocument(ROOT, "example/missing.xml"));
		// This is the same valid file loadsCustomizer reads, so the failure comes only from the
		// wrong root directory.
		assertRefused("XMLparsing00", () -> new MELNELIXCustomizerDocument("example/", "example/customizer.xml"));
		// Unterminated WSDL text fails with parsing00, the same code as a missing file, not the
		// XMLparsing00 code the MELNELIX documents raise.
		assertRefused("parsing00", () -> new WSDLConcrete(ROOT, new ByteArrayInputStream("<definitions><port>".getBytes())));
	}
}
