package MELNELIX;

/* 
 Data about a required service in a MELNELIXServiceDocument. For each required service, it keeps:
 abstract name
 flag "isOptional"
 flag "isMultiple"
 flag "isInstance"
 */

public class MELNELIXServiceDocument_RequestService{

	private String _abstract;
	private boolean isOptional;
	private boolean isMultiple;
	private boolean isInstance;

	/**
	 * Argument order is name, isOptional, isMultiple, isInstance. The parameter letters do not
	 * follow that order, so callers must keep it.
	 */
	public MELNELIXServiceDocument_RequestService(String y, boolean x, boolean z , boolean i)	{	_abstract=y; isOptional=x; isMultiple=z; isInstance=i;}
	
	public String getAbstract(){
		return _abstract;
	}
	public boolean isOptional(){
		return isOptional;
	}
	public boolean isMultiple(){
		return isMultiple;
	}
	public boolean isInstance(){
		return isInstance;
	}
	
	// Debug:
	public String toString(){
		return "Abstract = "+_abstract+"\nisOptional = "+isOptional+"\nisMultiple = "+isMultiple+"\nisInstance = "+isInstance;
	}
}
