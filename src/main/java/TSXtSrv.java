import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/*** This is a temporary Service for processing
 *   one Train at a time.
 *   @metadata.version " 3.4.03 23.07.2009"
 */
////////////////////////////////////////////////////////////

class TSXtSrv implements Serializable,Comparable<TSXtSrv>{
//////////////////////////////////////////////////////////////////
//////////////////////////// Properties  ////////////////////////
////////////////////////////////////////////////////////////////
/** Version identifier */
protected static final String IdStr=" 3.4.03 23.07.2009";
//..............................................................
private String Name;
private int    Time=Integer.MIN_VALUE;
private int    UiD=Integer.MIN_VALUE;  // internal index, for duplicate comparison
    /** corresponding SSrv */
    private TSSrv Srv;
    /** linked TStp-Array of this ExtSrv */
    private ArrayList<TSStStp> Stop;
//////////////////////////////////////////////////////////////////
////////////////////////// Constructors  //////////////////////////
////////////////////////////////////////////////////////////////
/*** Construct empty <br>
 */
protected TSXtSrv(){
    super();
}
//------------------------------------------------------
/*** Construct with Name:<br><br>*/
protected TSXtSrv(String Name){
    this();
    this.Name=Name;
}
////////////////////////////////////////////////////////////////////
////////////////////////////////// Methods  ////////////////////////
////////////////////////////////////////////////////////////////////
protected TSSrv chgSrv(TSSrv NSrv){
    TSSrv OSrv=Srv;
    // A null argument keeps the current Srv, but the old value is returned in either case.
    if(NSrv!=null) Srv=NSrv;
    return OSrv;
}//..............................................................
protected final int chkID(int aID){
	// Returns this service's UiD only when it differs from aID, and returns Integer.MIN_VALUE on a
	// match. A caller cannot tell a match from a service whose UiD was never set.
	return((this.UiD!=aID)?this.UiD:Integer.MIN_VALUE);
}//..............................................................
protected int chkTime(int MaxTime){
    // Any time at or after MaxTime is returned as it is. An earlier time comes back as the negated
    // MaxTime, so with MaxTime 600 and Time 300 the result is -600.
    if(Time>=MaxTime) return(Time);
    return( -MaxTime);
}
//.............................................................
/**
 * Compare two ExtUSrv by time (ascending)<br>
 * @param other Another ExtUSrv to compare<br>
 * @return negative if time is before time of other,<br>
 *          0   if time is the same as time of other,<br>
 *          positive if time is after time of other
 */
public final int compareTo(TSXtSrv other){
    // An unset time (Integer.MIN_VALUE, setTime never called) sorts first.
    return(Integer.compare(this.Time,other.Time));
}//......................................................................
/*** Create a service definition.
 * @param message Message strings to add
 * @param brief true to skip extended information
 * @param Indent Rule indentation
 * @return iterator over the message list
 */
protected final Iterator<String> crDef(ArrayList<String> message,boolean brief,String Indent){
    String Line="";
    int    ID=this.UiD;
    int    Anz=0;
    ////////////////////////////////////////////////
    if(this.Srv==null)message.add(TSLogg.getKey("TSXSrvC1"));
    String SvNa=this.Name;
    if(SvNa==null) {
        SvNa="Service"+this.Time;
        message.add(TSLogg.getMsg("TSXSrvC2",SvNa));
	}
    Line=Indent+"Service_Definition ( "+TSUtil.modStr(SvNa);
    // A negative time, including the unset Integer.MIN_VALUE, is written as 0 after a message is
    // logged.
    if(this.Time<0){
        message.add(TSLogg.getKey("TSXSrvC3"));
        Line+=" 0";
	}else Line+=" "+this.Time;
    if(this.Stop!=null) this.Stop.sort(null);  // stops written in SkipCount order (TSStStp.compareTo)
    if(this.Stop!=null) Anz=this.Stop.size();
    else message.add(TSLogg.getKey("TSXSrvC4"));
    // In brief mode a service with no stops is closed on the same line, and nothing else is added.
    if(brief&&(Anz==0)){
        Line+=" )";
        message.add(Line);
	return(message.iterator());
	} // single line
    ////////////////////////////////////////////////
    message.add(Line);
    if(!brief){
        if(ID==Integer.MIN_VALUE){
            message.add(TSLogg.getKey("TSXSrvC5"));
            // An unset UiD is written as 0.
            ID=0;
		}//
        message.add(Indent+"\tUiD ( "+ID+" )"); // internal index, for duplicate comparison
	}//
    Indent+="\t";
    for(int i=0;i<Anz;i++){
       TSStStp STp=this.Stop.get(i);
       STp.crDef(message,brief,i,Indent);
	}//
    // Drops the tab added above so the closing bracket lines up with the opening line.
    message.add(Indent.substring(0,Indent.length()-1)+")");
    return(message.iterator());
}//......................................................................
/*** find matching service of the traffic
 * @param Trf traffic to search
 * @return StTStp ArrayList of this Stops, i.e. TStp, TStpNo
 */
protected ArrayList<TSStStp> fndTrf(TSTrf Trf){
    // A service whose UiD was never set is not looked up. Otherwise the first entry with the same
    // name, ignoring case, and the same time is used, and its Srv is adopted.
    if(UiD==Integer.MIN_VALUE)return(null);
    for(TSXtSrv SSrv:Trf.getSrv(0)){
       // Throws if either this Name or an entry's Name is null.
       if(!SSrv.Name.equalsIgnoreCase(Name))continue;
       if(Time!=SSrv.Time)continue;
       this.Srv=SSrv.Srv;
       return(SSrv.Stop);
	}//
    return(null);
}//........................................................
protected String getName(){return(this.Name);}
//................................................
protected ArrayList<TSStStp> getStp(int capacity){
    // A positive capacity replaces the current stop list with a new empty one. Zero or a negative
    // value returns the existing list, which may be null.
    if(capacity>0) this.Stop=new ArrayList<TSStStp>(capacity);
    return(this.Stop);
}//......................................................................
protected boolean setTime(int ITime){
	// Returns whether a time was already set before this call.
	boolean vorhanden=(this.Time!=Integer.MIN_VALUE);
	this.Time=ITime;
	return(vorhanden);
};//.................................................................
protected final boolean setID(int aID){
	boolean vorhanden=(this.UiD!=Integer.MIN_VALUE);
	this.UiD=aID;
	return(vorhanden);
};//.................................................................
protected final String toStr(){
    String Line="TSXtSrv{";
    if(this.Name==null)Line+="'<null>";
    else Line+="'"+this.Name;
    // An unset or negative time prints as 0.
    Line+="'-"+Math.max(this.Time,0);
    if(this.Stop==null)Line+="-0(";
    else{
        Line+="-"+this.Stop.size()+"(";
        for(int i=0;i<this.Stop.size();i++){
            if(i>0)Line+=",";
            TSStStp Stp=this.Stop.get(i);
            if(Stp==null)Line+="<null>";
            else Line+=Stp.toStr();
        }//
    }//
    Line+="),(";
    Line+=(this.Srv!=null)+")";
    Line+="}"; return(Line);
}//......................................................................
}//----------------------------- End TSXtSrv ------------------------------
