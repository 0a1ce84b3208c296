package MELNELIX;

import CoreBroker.CBException;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MELNELIXAbstractDocument extends MELNELIXDocument {
	
	private String iface;		// Pointer to interface definition
	private String conversation;	// Pointer to conversation definition
	private String[] connectorQoS;	// Default QoS requirements for the abstract service
	
	public MELNELIXAbstractDocument() {}
	
	public MELNELIXAbstractDocument(String rootPath, String WSAMIurl) throws CBException {
		// Parse xml data
		Document doc = getDocumentFromFilename(rootPath, WSAMIurl);
		doc.getDocumentElement();
		
		// Get Interface data
		NodeList nl = doc.getElementsByTagName("Interface");
		// Interface is required: with no Interface element, item(0) is null and getAttributes()
		// throws NullPointerException. Only the first attribute is read, whatever its name.
		Node n = nl.item(0);
		NamedNodeMap nnm = n.getAttributes();
		Node a = nnm.item(0);
		setInterface(a.getNodeValue());
		
		// Get Conversation data
		nl = doc.getElementsByTagName("Conversation");
		n = nl.item(0);
		if (n != null) {						// Conversation is optional
			nnm = n.getAttributes();
			a = nnm.item(0);
			setConversation(a.getNodeValue());
		}
		
		// Get Connector QoS data
		NodeList cqos = doc.getElementsByTagName("ConnectorQoS");
		if (cqos.getLength()!=0){								// Connector QoS is optional
			// The child list also holds text nodes such as whitespace between tags, which is why
			// only nodes named QoSCriterion are kept below.
			NodeList qos = cqos.item(0).getChildNodes();		// Gets the list under <ConnectorQoS>. It contains one node for every criterion definition
			Vector qosVector = new Vector();
			for (int i=0; i<qos.getLength(); i++){
				if (qos.item(i).getNodeName().equals("QoSCriterion"))
					qosVector.add(qos.item(i).getAttributes().item(0).getNodeValue());
			}
			String[] qosArray = new String[qosVector.size()];
			for (int i=0; i<qosVector.size(); i++)	qosArray[i] = (String)qosVector.get(i);
			// An empty ConnectorQoS element gives an empty array here, while a missing one gives
			// null.
			setConnectorQoS(qosArray);
		}
		else	setConnectorQoS(null);						// null if not defined
	}
	
	// Set methods, basic data
	public void setInterface(String x) {
		iface = x;
	}
	public void setConversation(String x) {
		conversation = x;
	}
	/**
	 * The array is copied in, but getConnectorQoS hands out the stored array, so callers that
	 * change it change this object.
	 */
	public void setConnectorQoS(String[] x) {
		if (x!=null){
			connectorQoS = new String[x.length];
			for (int i=0; i<x.length; i++)		connectorQoS[i] = x[i];
		}
		else	connectorQoS = null;
	}
	
	// Get methods, basic data
	public String getInterface() {
		return iface;
	}
	public String getConversation() {
		return conversation;
	}
	public String[] getConnectorQoS() {
		return connectorQoS;
	}
	
	
	// Get methods
	public Document getXML() {
		Document doc = super.getXML();	
		
		// Proceed data already known from superclass, comprised in doc
		if (doc != null) {
			// Relies on the Definition element that MELNELIXDocument.getXML always adds.
			Element definition = (Element) doc.getElementsByTagName("Definition").item(0);
			Element abs = doc.createElement("Abstract");
			abs.setAttribute("name", name); 
			definition.appendChild(abs);
			
			Element intf = doc.createElement("Interface");
			intf.setAttribute("hrefSchema", iface);
			abs.appendChild(intf);
			
			if (conversation != null) {
				Element conv = doc.createElement("Conversation");
				conv.setAttribute("hrefSchema", conversation);
				abs.appendChild(conv);
			}
			
			// Defines Connector QoS
			if (connectorQoS != null && connectorQoS.length>0){
				Element cqos = doc.createElement("ConnectorQoS");
				abs.appendChild(cqos);
				for (int i=0; i<connectorQoS.length; i++){
					Element crit = doc.createElement("QoSCriterion");
					crit.setAttribute("name", connectorQoS[i]);
					cqos.appendChild(crit);
				}
			}
			return doc;
		}
		else
			return null;
	}
	
}
