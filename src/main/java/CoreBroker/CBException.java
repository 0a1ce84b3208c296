package CoreBroker;

/*
 Checked exception of the broker. The message keeps the code, as in
 "parsing00: File x.xml not found", so a caller can tell what went wrong.
 */

public class CBException extends Exception {

	public CBException(String code, String message) {
		super(code+": "+message);
	}
}
