/*
 * Holds one track type: a number, a name, two further names and a usage counter. crLine writes it
 * as a "TrackType ( ... )" line, equals matches on the two further names only, and incCnt keeps
 * the counter from dropping below zero.
 */
import java.io.Serializable;

/*** Track type<br>
 * @metadata.version " 0.0.000 00.00.2005"
 */
///////////////////////////////////////////////////////
class TStType implements Serializable{
/** Version identifier */
protected static final String IdStr=" 0.0.000 00.00.2005";
   /**
    * Starts at -1; chgNr only replaces it with a value of zero or more.
    */
   private int     Nr=-1;
   private int     Cnt=0;
   private String  Name;
   private String  FNme1;
   private String  FNme2;
   ///////////////////////////////////////////////////////
   ///                     Construction                  //
   ///////////////////////////////////////////////////////
protected TStType(){super();}
/**Construct with number and names<br>*/
protected TStType(int Nr,String Name,String FNme1,String FNme2){
	this();
	this.Nr=Nr;
	this.Name=Name;
	this.FNme1=FNme1;
	this.FNme2=FNme2;
}//.................................................................
   ///////////////////////////////////////////////////////
   ///                     Methoden                     //
   ///////////////////////////////////////////////////////
protected int	    chgNr   (int Nr){int oNr=this.Nr;if(Nr>=0)this.Nr=Nr;return(oNr );}
protected String	crLine (int Stellen){
  	String L="TrackType ( "+TSUtil.addStr(this.Name);
    // Pads the prefix to Stellen columns, but by at most the 30 spaces appended next: a
    // 15-character prefix with Stellen 20 becomes 20 long, and with Stellen 50 only 45.
    int max=Math.max(Stellen,L.length());
    L+="                              "; L=L.substring(0,Math.min(max,L.length()));
    L+=TSUtil.addStr(this.FNme1)+" "+TSUtil.addStr(this.FNme2)+" ) ";
    return(L);}
//.................................................................
protected boolean equals(TStType aTStTyp){
   // Name, Nr and Cnt are ignored, and both further names are compared without regard to case.
   if(!this.FNme1.equalsIgnoreCase(aTStTyp.FNme1))return(false);
   if(!this.FNme2.equalsIgnoreCase(aTStTyp.FNme2))return(false);
return(true);}
//.................................................................
protected String	getNme(int Typ){
  // Typ 0 gives Name, 1 gives FNme1, 2 gives FNme2, and any other value gives an empty string.
  if(Typ==0)return( this.Name);
  if(Typ==1)return( this.FNme1);
  if(Typ==2)return( this.FNme2);
  return("");}
//.................................................................
protected final int     incCnt(int cnt){int alt=this.Cnt;if(cnt<0)cnt=Math.max(cnt,-this.Cnt);this.Cnt+=cnt;
  return(alt);}
//.................................................................
protected final String toStr(){
  String Line="TStType{'"+this.Name+"','"+this.FNme1+"','"+this.FNme2+"',";
  Line+=this.Cnt+"}";
  return(Line);}
//.................................................................
//###############################################################
//################################################################
}//-------------------------------------------------------
