import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

/**
*  This class holds information about an action event.
*/
class TSActEv
//------------
extends TSOpts
implements Comparable<TSActEv>
{
/* CONSTANTS */
  protected static final String IdStr = " 3.4.00 02.07.2009";
  //
  protected static final int TMsk = 457729;
  /**
   * These three bit masks are kept as given; only modMsk entries depend on the event type, chosen
   * in setMsk().
   */
  protected static final int LMsk = 1768450;
  protected static final int AMsk = 31719404;
  //
  protected static final int[] modMsk =
    { 268434432, 268434432, 236911616, 239008768, 268434432,
      241171456, 245365760, 262142976, 245300224, 262077440 };
  /**
   * Order matters: Typ indexes this array directly, so entry 4 is a placeholder and getTyp() with
   * a Typ outside 0..9 throws ArrayIndexOutOfBoundsException.
   */
  protected static final String[] typNme =
    { "EventTypeTime",
      "EventTypeLocation",
      "EventTypeAllStops",
      "EventTypePickUpPassengers",
      "****",
      "EventTypeReachSpeed",
      "EventTypePickUpWagons",
      "EventTypeDropOffWagonsAtLocation",
      "EventTypeAssembleTrain",
      "EventTypeAssembleTrainAtLocation",
      };
  //
  protected static final String[] actNme =
    { "IncActLevel",
      "DecActLevel",
      "ActivateEvent",
      "RestoreActLevel",
      "DisplayMessage",
      "ActivitySuccess",
      "ActivityFail",
      "StartIgnoringSpeedLimits",
      "StopIgnoringSpeedLimits" };
//-------------------------------------------------------------------------

/* PRIVATE VARIABLES */
  private int Typ = Integer.MIN_VALUE;  // index into typNme[]
  /**
   * Integer.MIN_VALUE marks "not set" for every int field; the chg methods treat that value as
   * "leave unchanged", so a field can never be reset to unset through them.
   */
  private int ID = Integer.MIN_VALUE;  // 'Action Event Identifier'
  private int Lvl = Integer.MIN_VALUE; // 'Activation Level'
  private int Tme = Integer.MIN_VALUE;  // 'Time'
  /**
   * NaN plays the same "not set" role for the speed, and chgSpd() ignores NaN arguments.
   */
  private double Spd = Double.NaN;      // 'Speed'
  private boolean ToS;                  // 'TriggerOnStop'
  private String Name; // 'Name'
  private TSQPos Pos;  // 'Location'
  /**
   * Fixed at three slots, matching the indices 0..2 accepted by chgTxt() and written as items
   * 13..15 in crDef().
   */
  private String[] Text = new String[3]; // Text[0],Text[1], and Text[2]
  private ArrayList<TSRefC> Rslt; // 'Outcomes'
  /**
   * Stays null until getWgn() is called with a positive capacity; crDef(23) iterates it without a
   * null check.
   */
  private ArrayList<TSRefC> WgnT; // 'Wagon_List'
  private TSRefC StStp; // 'StationStop'
  private TSRefC Itm;   // 'SidingItem'
  //=======================================================================


/**
*Constructs an empty object
*/
protected TSActEv()
  {
    // Rslt is always allocated here, so the null checks in addRslt() and getRslt() only trip if
    // the field is cleared elsewhere.
    Arrays.fill(Text,null);
    Rslt = new ArrayList<TSRefC>(4);
  }
//-----------------------------------------------------------------------


/**
*Constructs an object of the specified type
*
*@param type index into TSActEv.typNme[]
*/
protected TSActEv(int type)
  {
    this();
    Typ = type;
    // Typ is stored before the mask is set, and no range check is made, so an invalid type
    // surfaces later in getTyp().
    setMsk(type);
  }
//-----------------------------------------------------------------------


/**
*Add a result item to this object.
*
*@param item TSRefC
*@return the number of result items associated with this object
*/
protected final int addRslt(TSRefC item)
  {
    if(Rslt==null)
      throw new IllegalStateException(
        TSLogg.getMsg("Msg904","TSActEv.addRslt()"));
    // A null item is silently ignored, but the current count is still returned.
    if(item!=null)
      Rslt.add(item);
    return Rslt.size();
  }
//-----------------------------------------------------------------------


/**
*Change the actev number.
*
*@param newN new event number.
*
*@return old event number of this object
*/
protected final int chgID(int newN)
  {
    int ret = ID;
    // Each chg method follows the same pattern: the old value is always returned, and the sentinel
    // argument turns the call into a plain getter.
    if(newN!=Integer.MIN_VALUE) ID = newN;
    return ret;
  }
//-----------------------------------------------------------------------


/**
*Change the activation level.
*
* @param newL number, new 'Activation Level'
*
* @return old 'Activation Level' of this object
*/
protected final int chgLvl(int newL)
  {
    int ret = Lvl;
    if(newL!=Integer.MIN_VALUE) Lvl = newL;
    return ret;
  }
//-----------------------------------------------------------------------


/**
*Change the name.
*
*@param newN String 'Name'
*
*@return old 'Name' of this object
*/
protected final String chgNme(String newN)
  {
    String ret = Name;
    if(newN!=null) Name = newN;
    return ret;
  }
//-----------------------------------------------------------------------


/**
*Change the speed.
*
*@param newS new speed.
*
*@return old 'Speed' of this object
*/
protected final double chgSpd(double newS)
  {
    double ret = Spd;
    if(!Double.isNaN(newS)) Spd = newS;
    return ret;
  }
//-----------------------------------------------------------------------


/**
*Change the station stop.
*
*@param newS TSRefC to the new station stop
*
*@return TSRefC to old station stop of this object
*/
protected final TSRefC chgStStp(TSRefC newS)
  {
    TSRefC ret = StStp;
    if(newS!=null) StStp = newS;
    return ret;
  }
//-----------------------------------------------------------------------


/**
*Change the time.
*
*@param newT time.
*
*@return old 'Time' of this object
*/
protected final int chgTme(int newT)
  {
    int ret = Tme;
    if(newT!=Integer.MIN_VALUE) Tme = newT;
    return ret;
  }
//-----------------------------------------------------------------------


/**
*Change a text.
*
*@param nr index of the text:\n
*          0: TextToDisplayOnCompletionIfTriggered,\n
*          1: TextToDisplayOnCompletionIfNotTriggered,\n
*          2: TextToDisplayDescriptionOfTask.
*@param newT new text.
*
*@return old text nr of this object
*/
protected final String chgTxt(int nr,String newT)
{
  if(Text==null)
    throw new IllegalStateException(TSLogg.getMsg(
      "Msg904","TSActEv.chgTxt()"));
  // Only 0, 1 or 2 are accepted; anything else raises IllegalArgumentException rather than
  // returning null.
  if(nr<0 || nr>=Text.length)
    throw new IllegalArgumentException(TSLogg.getMsg(
      "Msg901","chgTxt()",nr,1));
  //
  String ret = Text[nr];
  if(newT!=null)
    Text[nr] = newT;
  return ret;
}
//-----------------------------------------------------------------------


/**
*Comparable interface: compare ID's.
*
*@param ev TSActEv object to compare
*
*@return difference of ID's or 0 if compare object ID is undefined
*/
public final int compareTo(TSActEv ev)
{
  // An unset ID on the other object compares as equal, which breaks symmetry with
  // ev.compareTo(this); the subtraction can also overflow for IDs far apart in sign.
  if(ev.ID==Integer.MIN_VALUE) return 0;
  return ID-ev.ID;
}
//-----------------------------------------------------------------------


 /**
 *Gives an Iterator over a class definition
 for a project file in the list passed.
 *
 *@param nr reference number, defines which component of the
 event is added to the list
 *         nr=10: 'ID'
 *         nr=11: 'Activation_Level'
 *         nr=12: 'Outcomes'
 *         nr=13: 'TextToDisplayOnCompletionIfTriggered'
 *         nr=14: 'TextToDisplayOnCompletionIfNotTriggered'
 *         nr=15: 'TextToDisplayDescriptionOfTask'
 *         nr=16: 'Reversable_Event'
 *         nr=17: 'Name'
 *         nr=18: 'Time'
 *         nr=19: 'Location'
 *         nr=20: 'TriggerOnStop'
 *         nr=21: 'StationStop'
 *         nr=22: 'Speed'
 *         nr=23: 'Wagon_List'
 *         nr=24: 'SidingItem'
 *
 *@param list ArrayList which catches the strings
 *@param tab String contains characters to preface each line output
 *
 *@return Iterator over the list passed
 */
protected final Iterator<String> crDef(int nr,ArrayList<String> list,String tab)
{
 switch(nr)
 {
 case 10:
   list.add(tab+"ID ( "+ID+" )");
   break;
 case 11:
   list.add(tab+"Activation_Level ( "+Lvl+" )");
   break;
 case 12:
   list.add(tab+"Outcomes ( ");
   // m counts outcome positions from 0 so that warning messages can name the failing entry.
   int m = -1;
   for(TSRefC ref:Rslt)
   {
     m++;
     int ix;
     // The action index selects the output keyword; indices 0..8 match actNme[].
     switch(ix = ref.chgIx(Integer.MIN_VALUE))
     {
     case 0: // "IncActLevel"
         TSActEv ev = (TSActEv)ref.chgRef(null);
         int op;
         // When the referenced event is not resolved, the stored raw number is written instead and
         // a warning line is added before the entry.
         if(ev==null)
         {
           op = ref.chgNr(Integer.MIN_VALUE);
           list.add(TSLogg.getMsg("TSActEC1",m+"",op));
         }
         else
           op = ev.ID;
        list.add(tab+"\tIncActLevel ( "+op+" )");
      break;
     case 1: // "DecActLevel"
         ev = (TSActEv)ref.chgRef(null);
         if(ev==null)
         {
           op = ref.chgNr(Integer.MIN_VALUE);
           list.add(TSLogg.getMsg("TSActEC2",m+"",op));
         }
         else
           op = ev.ID;
        list.add(tab+"\tDecActLevel ( "+op+" )");
      break;
     case 2: // "ActivateEvent"
         ev = (TSActEv)ref.chgRef(null);
         if(ev==null)
         {
           op = ref.chgNr(Integer.MIN_VALUE);
           list.add(TSLogg.getMsg("TSActEC3",m+"",op));
         }
         else
           op = ev.ID;
        list.add(tab+"\tActivateEvent ( "+op+" )");
      break;
     case 3: // "RestoreActLevel"
         ev = (TSActEv)ref.chgRef(null);
         if(ev==null)
         {
           op = ref.chgNr(Integer.MIN_VALUE);
           list.add(TSLogg.getMsg("TSActEC4",m+"",op));
         }
         else
           op = ev.ID;
        list.add(tab+"\tRestoreActLevel ( "+op+" )");
      break;
     case 4: // "DisplayMessage"
         String[] st = (String[])ref.chgRef(null);
         if(st==null)
         {
           list.add(TSLogg.getMsg("TSActEC5",m));
           // Without a message array, one placeholder line keyed TSActEC6 is written so the entry
           // stays syntactically complete.
           st = new String[1];
           st[0] = TSLogg.getKey("TSActEC6");
         }
         String str = tab+"\tDisplayMessage ( ";
         // Every part but the last ends with "+" and continues on a further indented line; for a
         // three-part message this gives two continuation lines and a closing " )".
         for(int i=0; i<st.length-1; i++)
         {
           list.add(str+TSUtil.addStr(st[i])+"+");
           str = tab+"\t\t";
         }
        list.add(str+TSUtil.addStr(st[st.length-1])+" )");
      break;
     case 5: // "ActivitySuccess"
        list.add(tab+"\tActivitySuccess (  )");
      break;
     case 6: // "ActivityFail"
        str = (String)ref.chgRef(null);
         if(str==null)
         {
           list.add(TSLogg.getMsg("TSActEC7",m));
           str = TSLogg.getKey("TSActEC8");
         }
        list.add(tab+"\tActivityFail ( "+TSUtil.modStr(str)+" )");
      break;
     case 7: // "StartIgnoringSpeedLimits"
        list.add(tab+"\tStartIgnoringSpeedLimits (  )");
      break;
     case 8: // "StopIgnoringSpeedLimits"
        list.add(tab+"\tStopIgnoringSpeedLimits (  )");
      break;
     default:
        list.add(TSLogg.getMsg("TSActEC9",m+"",ix));
      break;
     }
   }
   list.add(tab+")");
   break;
 case 13:
   list.add(tab+"TextToDisplayOnCompletionIfTriggered ( "+TSUtil.modStr(Text[0])+" )");
   break;
 case 14:
   list.add(tab+"TextToDisplayOnCompletionIfNotTriggered ( "+TSUtil.modStr(Text[1])+" )");
   break;
 case 15:
   list.add(tab+"TextToDisplayDescriptionOfTask ( "+TSUtil.modStr(Text[2])+" )");
   break;
 case 16:
   list.add(tab+"Reversable_Event ( )");
   break;
 case 17:
   list.add(tab+"Name ( "+TSUtil.modStr(Name)+" )");
   break;
 case 18:
   list.add(tab+"Time ( "+Tme+" )");
   break;
 case 19:
   // Pos is not checked here; this item must only be requested once a location has been set.
   list.add(tab+"Location"+" ("+Pos.getPos(5)+" )");
   break;
 case 20:
   list.add(tab+"TriggerOnStop ( "+(ToS ? "1" : "0")+" )");
   break;
 case 21:
   if(StStp==null)
     throw new IllegalStateException(TSLogg.getMsg(
       "Msg908","StStp==null","TSActEv.crDef(21)",0));
   int stNr;
   // A resolved stop is written as its position in the caller's list; an unresolved one falls back
   // to its raw stored number.
   TSStStp stp = (TSStStp)StStp.chgRef(null);
   if(stp==null)
   {
     stNr = StStp.chgNr(Integer.MIN_VALUE);
     list.add(TSLogg.getMsg("TSActECA",stNr));
   }
   else
   {
     // the station stop list is passed in by the caller via TSUtil.RetVal
     ArrayList stpT = (ArrayList)TSUtil.RetVal;
     if(stpT==null)
       throw new IllegalStateException(TSLogg.getMsg(
         "Msg908","StpT==null","TSActEv.crDef(21)",1));
     if((stNr = stpT.indexOf(stp))<0)
     {
       stNr = StStp.chgNr(Integer.MIN_VALUE);
       list.add(TSLogg.getMsg("TSActECB",stNr));
     }
   }
   list.add(tab+"\tStationStop ( "+stNr+" )");
   break;
 case 22:
   list.add(tab+"Speed"+" ("+TSUtil.putFV(Spd,0)+" )");
   break;
 case 23:
   int nre;
   list.add(tab+"Wagon_List ( ");
   m = -1;
   for(TSRefC ref:WgnT)
   {
     m++;
     // The mask writes the index as an unsigned 32-bit value, for example -1 prints as 4294967295.
     list.add(tab+"\tUiD ( "+(ref.chgIx(Integer.MIN_VALUE)
       & 0xffffffffL)+" )");
     nre = ref.chgNr(Integer.MIN_VALUE);
     // A number of -1 marks a wagon with no siding item; its reference then holds a description
     // String instead of a track item.
     if(nre==-1)
     {
       list.add(tab+"\tSidingItem ( 4294967295 )");
       String desc = (String)ref.chgRef(null);
       list.add(tab+"\tDescription ( "+TSUtil.modStr(desc)+" )");
     }
     else
     {
       TSTrItm03 itm = (TSTrItm03)ref.chgRef(null);
       if(itm==null)
       {
         list.add(TSLogg.getMsg("TSActECC",m+"",nre));
       }
       else
         nre = itm.getNr(false);
       list.add(tab+"\tSidingItem ( "+nre+" )");
     }
   }
   list.add(tab+")");
   break;
 case 24:
   int itNr;
   // Itm must be set before item 24 is requested; no null check is made on it.
   TSTrItm03 itm = (TSTrItm03)Itm.chgRef(null);
   if(itm==null)
   {
     itNr = Itm.chgNr(Integer.MIN_VALUE);
     list.add(TSLogg.getMsg("TSActECD",itNr));
   }
   else
     itNr = itm.getNr(false);
   list.add(tab+"SidingItem ( "+itNr+" )");
   break;
 default:
   list.add(TSLogg.getMsg("TSActECZ",nr));
   break;
 }
 return(list.iterator());
}
//-----------------------------------------------------------------------


/**
*Find the track item corresponding to this object.
*The item number is left in TSUtil.RetVal.
*
*@param Rte TSRoute
*@return TSTrItm matching the item number, or null if no item is set
*/
protected final TSTrItm fndTrI(TSRoute Rte)
{
  if(Itm==null) return null;
  // The raw item number is left in TSUtil.RetVal for the caller, even when the lookup that follows
  // finds nothing.
  TSUtil.RetVal = new Integer(Itm.chgNr(Integer.MIN_VALUE));
  //
  return(Rte.fndTrI(0,Itm));
}
//-----------------------------------------------------------------------


/**
*Find the world position corresponding to the location of this object.
*
*@param locaT TreeSet containing TSQuad objects
*
*@return "? ? ? ? ?" if no location is set,\n
*        null if TSQPos.fndWrld() gives a result,\n
*        otherwise the location as a String
*/
protected final String fndWrld(TreeSet<TSQuad> locaT)
{
  // Five question marks stand in for the five fields that getPos(5) would otherwise produce.
  if(Pos==null) return "? ? ? ? ?";
  if(Pos.fndWrld(locaT)!=null)
    return null;
  else
    return Pos.getPos(5);
}
//-----------------------------------------------------------------------


/**
*Get the name of an action.
*
*@param nr which action (0 - 8)
*@return action converted to a String
*/
protected static final String getAct(int nr)
{
  // Out-of-range action numbers give a readable text instead of throwing.
  if(nr<0 || nr>8)
    return("Unknown("+nr+")");
  else
    return actNme[nr];
}
//-----------------------------------------------------------------------


/**
*Gets an Iterator over the results
*
*@return Iterator over the list of results
*/
protected final Iterator<TSRefC> getRslt()
{
  if(Rslt==null)
    throw new IllegalStateException(TSLogg.getMsg(
      "Msg904","TSActEv.getRslt()"));
  return(Rslt.iterator());
}
//-----------------------------------------------------------------------


/**
*Gets the event-type name of this object.
*
*@param str prefix of the name of the event type
*
*@return String event-type name
*/
protected final String getTyp(String str)
  {
    return(str+typNme[Typ]+" ( )");
  }
//-----------------------------------------------------------------------


/**
 *Get a list to hold TSRefC objects to the wagon items.
*
* @param n the initial capacity of a new list; if n is less than
* (or equal to) zero, no new list is allocated.
*
* @return the wagon list
 */
protected final ArrayList<TSRefC> getWgn(int n)
  {
    // A positive n replaces any existing list, discarding its entries; zero or negative just
    // returns the current list, which may be null.
    if(n>0)
      WgnT = new ArrayList<TSRefC>(n);
    return(WgnT);
  }
//-----------------------------------------------------------------------


/**
*Change the item (->TSTrItm03).
*
* @param itm TSRefC item to change to.
*
* @return number of the old item, or Integer.MIN_VALUE if none was set.
*/
protected final int setItm(TSRefC itm)
  {
    // The old item's number is returned, not the reference, so the previous item itself is lost.
    int ret = Integer.MIN_VALUE;
    if(Itm!=null)
      ret = Itm.chgNr(Integer.MIN_VALUE);
    Itm = itm;
    return(ret);
  }
//-----------------------------------------------------------------------


/**
*Change the location.
*
* @param newP TSQPos
* @return old Pos.
*/
protected final TSQPos setPos(TSQPos newP)
{
    TSQPos ret = Pos;
    Pos = newP;
    return(ret);
}
//-----------------------------------------------------------------------


/**
*Set 'trigger on stop'.
*
*@return previous ToS
*/
protected final boolean setToS()
  {
    boolean ret = ToS;
    // This is one-way: there is no method here that sets ToS back to false.
    ToS = true;
    //
    return(ret);
  }
//-----------------------------------------------------------------------


/**
*For display/output.
*
*@return short disk image of this object as a String
*/
@Override
protected final String toStr()
  {
    String nl = TSUtil.CRLF + "                ";
    String str = "TSActEv{"+Typ+",'";
    if(Name==null)
      str += "<null>";
    else
      str += Name;
    str += "',"+ID+"("+Lvl+"),('";
    if(Text[0]==null)
      str += "<null>";
    else
      str += Text[0];
    str += "','";
    if(Text[1]==null)
      str += "<null>";
    else
      str += Text[1];
    str += "','";
    if(Text[2]==null)
      str += "<null>";
    else
      str += Text[2];
    str += "',(";
    // Line breaking in the wagon list is measured from this offset, so the text before the
    // outcomes is not counted.
    int st0 = str.length();
    for(int m=0; m<Rslt.size(); m++)
    {
      if(m>0) str += ",";
      TSRefC ref = Rslt.get(m);
      str += ref.chgIx(Integer.MIN_VALUE)+"(";
      int nr;
      if((nr = ref.chgNr(Integer.MIN_VALUE))<0)
        str += "?,";
      else
        str += nr+",";
      if(ref.chgRef(null)==null)
        str += "<null>)";
      else
        str += "<set>)";
    }
    if(WgnT==null)
      str += ")-0(";
    else
    {
      str += ")-"+nl+WgnT.size()+"(";
      int k=0;
      for(int m=0; m<WgnT.size(); m++)
      {
        if(m>0) str += ",";
        // start a new line roughly every 600 characters
        if((str.length()-st0)/600>k)
        {
          str += nl;
          k++;
        }
        str += WgnT.get(m).toStr();
      }
    }
    str += ")"+","+nl;
    if(Itm==null)
      str += "<null>";
    else
      str += Itm.toStr();
    if(StStp==null)
      str += ",<null>";
    else
      str += ","+StStp.toStr();
    if(Tme==Integer.MIN_VALUE)
      str += ",(<NoTme>";
    else
      str += ",("+Tme;
    if(Pos==null)
      str += "),<null>";
    else
      str += "),"+Pos.toStr();
    //
    str += ","+super.toStr()+"}";
    //
    return str;
    }
//-----------------------------------------------------------------------
}// class TSActEv
