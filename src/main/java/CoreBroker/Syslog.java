package CoreBroker;

/*
 Log of the broker: one line on standard error a message.
 */

public class Syslog {

	public static void error(Object source, String message) {
		System.err.println("ERROR "+source.getClass().getName()+": "+message);
	}
}
