/*
 Loads the sample documents beside this file, prints what each holds, then prints the XML that
 getXML() builds for the abstract description. Run from the project's root, after the build:
 java -cp "target/classes:target/lib/*" example/Example.java
 */

import java.io.FileInputStream;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import MELNELIX.MELNELIXAbstractDocument;
import MELNELIX.MELNELIXCustomizerDocument;
import MELNELIX.MELNELIXServiceDocument;
import MELNELIX.WSDLConcrete;

public class Example {

	public static void main(String[] args) throws Exception {
		// Every loader takes this directory as its first argument. The tests show that loading the
		// same customizer file with "example/" here fails with an XMLparsing00 error, so it must
		// name the resources folder.
		String root = "src/main/resources/";

		MELNELIXAbstractDocument abs = new MELNELIXAbstractDocument(root, "example/abstract.xml");
		// This join relies on example/abstract.xml holding connector QoS entries. For a document
		// without them, getConnectorQoS() returns null, as a test shows.
		System.out.println("Abstract: interface "+abs.getInterface()+", conversation "+abs.getConversation()
			+", connector QoS "+String.join(", ", abs.getConnectorQoS()));

		MELNELIXCustomizerDocument cust = new MELNELIXCustomizerDocument(root, "example/customizer.xml");
		System.out.println("Customizer: local "+cust.getLocal()+", remote "+cust.getRemote()
			+", colocation "+cust.getColocation()+", QoS "+String.join(", ", cust.getQoSCriterion()));

		MELNELIXServiceDocument service = new MELNELIXServiceDocument(root, "example/service.xml");
		System.out.println("Service: abstract "+service.getAbstract()+", concrete "+service.getConcrete());
		// getNReqServices() bounds the loop, since getReqService returns null past the last index
		// rather than throwing.
		for (int i=0; i<service.getNReqServices(); i++)
			System.out.println("Required service "+i+":\n"+service.getReqService(i));

		// Unlike the MELNELIX documents, the WSDL is read from an open stream, not from a path
		// under root.
		WSDLConcrete wsdl = new WSDLConcrete(root, new FileInputStream("example/travel.wsdl"));
		System.out.println("WSDL: location "+wsdl.getLocation()+", port "+wsdl.getPortName());

		// Name and target namespace are set before getXML(). For a service document they become
		// the Service name and the Definition targetNamespace attributes.
		abs.setName("WeatherForecast");
		abs.setTargetNamespace("http://example.org/weather");
		// An identity transformer serializes the DOM from getXML() as it stands, and the INDENT
		// property only adds line breaks and indentation so the printed XML is readable.
		Transformer out = TransformerFactory.newInstance().newTransformer();
		out.setOutputProperty(OutputKeys.INDENT, "yes");
		StringWriter xml = new StringWriter();
		out.transform(new DOMSource(abs.getXML()), new StreamResult(xml));
		System.out.println(xml);
	}
}
