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

	public MELNELIXServiceDocument_RequestService(String _abstract, boolean isOptional, boolean isMultiple , boolean isInstance)	{	this._abstract=_abstract; this.isOptional=isOptional; this.isMultiple=isMultiple; this.isInstance=isInstance;}
	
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
