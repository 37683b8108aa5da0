import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class hold some information to one file with extension ".act".<br>
 */
class TSAct extends TSData
{
  /** Identification-String of the source */
  protected static final String IdStr = " 3.4.03 23.07.2009" ;

  private                      String     FNme ;
  private                      String     Name ;
  private                        long     State ;
  private                      String[]   Desc ;
  private                      String[]   Brief ;
  private                      String     PatID ;
  private                      TSPath     Path ;
  private                      String     TNme ;
  private                      TSTrf      TRef ;
  private                      TSXtSrv    Serv ;
  private          ArrayList<TSXtSrv>     TrfT ;
  private  TreeSet<TSActEv>               EvntT ;
  private          ArrayList<TSActAO>     ActObj ;
  private          ArrayList<TSActSZ>     RSZne ;
  private          ArrayList<TSRefC>      SgRef ;
  private          ArrayList<TSRefC>      PNPWt ;
  private          ArrayList<TSRefC>      TrI08 ;


/**
 * Creates an empty activity.<br>
 */
protected
TSAct
()
{
  // Slot 0 of the inherited integers starts at -1; State at MIN_VALUE marks "no file date known",
  // which chkDate never reports as later.
  setInt(0,-1) ;
  State = Long.MIN_VALUE ;
  Brief = null ;
  Desc  = null ;
}


/**
 * Creates an activity for the given file.
 * @param FName String, name of the activity file
 * @param Load  File-Object, the activity file, its date of last change is stored
 */
protected
TSAct
( final String FName ,
  final File   Load  )
{
  this() ;
  FNme  = FName ;
  // The file's modification time is kept so chkDate can compare it later; Load must not be null.
  State = Load.lastModified() ;
}


/**
 * Change the name of the activity.
 * @param Nme String, new Name
 * @return String, old name of the activity
 */
protected
String
chgNme
( final String Nme )
{
  final String Ret = Name ;
  // Null keeps the current value; the same rule holds for all chg methods below, so none of them
  // can clear a field.
  if( Nme != null ) Name = Nme ;
  return( Ret ) ;
}


/**
 * Change path-Objekt
 * @param Pat TSPath, new path-Objekt
 * @return TSPath, old directory-Obj.
 */
protected
TSPath
chgPat
( final TSPath Pat )
{
  final TSPath Ret = Path ;
  if( Pat != null ) Path = Pat ;
  return( Ret ) ;
}


/**
 * Change patID.
 * @param PatN String, new patID.
 * @return String,  old patID.
 */
protected
String
chgPNme
( final String PatN )
{
  final String Ret = PatID ;
  if( PatN != null ) PatID = PatN ;
  return( Ret ) ;
}


/**
 * Change TrainName
 * @param Trn String, new train name
 * @return String, old train name
 */
protected
String
chgTNme
( final String Trn )
{
  final String Ret = TNme ;
  if( Trn != null ) TNme = Trn ;
  return( Ret ) ;
}


/**
 * Change XtServ-Objekt
 * @param Xt TSXtSVr , new extended server.
 * @return TSXtSrv , old extended server
 */
protected
TSXtSrv
chgSrv
( final TSXtSrv Xt )
{
  final TSXtSrv Ret = Serv ;
  if( Xt != null ) Serv = Xt ;
  return( Ret ) ;
}


/**
 * Change the TSTrf-reference
 * @param Trf TSTrf, new reference, null leaves it unchanged
 * @return TSTrf, old reference
 */
protected
TSTrf
chgTrf
( final TSTrf Trf )
{
  final TSTrf Ret = TRef ;
  if( Trf != null ) TRef = Trf ;
  return( Ret ) ;
}



/**
 * This method compares the date of the last change with the given time plus 2 minutes.
 * @param Now long, time to compare with
 * @return long, date of last change if it is later, else the difference (not positive)
 */
protected
final long
chkDate
( final long Now )
{
  // The 120000 ms grace is two minutes; e.g. State=1000000, Now=900000 gives Tmp=1020000, so the
  // result is -20000, and a positive return always means the file changed more than two minutes
  // after Now.
  final long Tmp = Now + 120000L ;
  if( State > Tmp ) return( State ) ;

  // Zero or negative here, so callers can tell "not newer" apart from a real timestamp by the sign
  // alone; an unknown date (MIN_VALUE) is returned as it is.
  return( State == Long.MIN_VALUE ? State : State - Tmp ) ;
}


/**
 * This method return the ActLine for the given Typ.
 * @param Typ int, select the deinition to return
 * @param RetVal ArrayList<String>, String of Typ formated for Activity file
 * @return Iterator<String>, of all lines to insert in the file.
 */
protected
final
Iterator<String>
crDef
( final       int        Typ ,
  final ArrayList<String> RetVal )
{
  switch( Typ )
   { case  1 :
         final String ID = TSUtil.modStr( getDta(0) ) ;
         RetVal.add( "\t\tRouteID ( "+ID+" )" ) ;
       break ;
     case  2 :
         final String Nme = TSUtil.modStr(Name) ;
         RetVal.add( "\t\tName ( "+Nme+" )" ) ;
       break;
     case  3 :
         String Tx3 = "\t\tDescription ( " ;
         // Every line but the last ends with "+" so the file reader joins them; only the first
         // line carries the keyword, the rest are indented. Desc must be non-null and hold at
         // least one element, or this throws.
         for( int i=0;i<Desc.length-1;i++)
            { RetVal.add(Tx3+TSUtil.addStr(Desc[i])+"+") ;
              Tx3 = "\t\t\t" ;
            }
         RetVal.add(Tx3+TSUtil.addStr(Desc[Desc.length-1])+" )") ;
       break;
     case  4 :
         String Tx4 = "\t\tBriefing ( " ;
         // Same continuation layout as the description; Brief must be non-null and non-empty.
         for( int i=0;i<Brief.length-1;i++)
            { RetVal.add(Tx4+TSUtil.addStr(Brief[i])+"+") ;
              Tx4 = "\t\t\t" ;
            }
         RetVal.add(Tx4+TSUtil.addStr(Brief[Brief.length-1])+" )") ;
       break;
     case  5 :
         RetVal.add( "\t\tCompleteActivity ( "+getInt(2)+" )" ) ;
       break ;
     case  6 :
         RetVal.add( "\t\tType ( "+getInt(3)+" )" ) ;
       break ;
     case  7 :
         RetVal.add( "\t\tMode ( "+getInt(4)+" )" ) ;
       break ;
     case  8 :
         final int TNum = getInt(5) ;
         // Seconds since midnight are split into hours, minutes and seconds; e.g. 45296 gives
         // "StartTime ( 12 34 56 )".
         String Txt8 = "\t\tStartTime ( "+(TNum/3600) ;
         int T8 = TNum % 3600 ;
         Txt8 = Txt8+" "+(T8/60);
         T8=T8%60 ;
         RetVal.add(Txt8+" "+T8+" )") ;
       break ;
     case  9 :
         RetVal.add( "\t\tSeason ( "+getInt(6)+" )" ) ;
       break ;
     case 10 :
         RetVal.add( "\t\tWeather ( "+getInt(7)+" )" ) ;
       break ;
     case 11 :
         final String PNm = TSUtil.modStr( PatID ) ;
         RetVal.add( "\t\tPathID ( "+PNm+" )" ) ;
       break ;
     case 12 :
         // Always written as zero; no stored value is used.
         RetVal.add( "\t\tStartingSpeed ( 0 )" ) ;
       break ;
     case 13 :
         final int TDu = getInt(8) ;
         // Duration is held in minutes and written as hours and minutes; e.g. 135 gives "Duration
         // ( 2 15 )".
         String Txt13 = "\t\tDuration ( "+(TDu/60) ;
         int T13 = TDu % 60 ;
         RetVal.add(Txt13+" "+T13+" )") ;
       break ;
     case 14 :
         RetVal.add( "\t\tDifficulty ( "+getInt(9)+" )" ) ;
       break ;
     case 15 :
         RetVal.add( "\t\tAnimals ( "+getInt(10)+" )" ) ;
       break ;
     case 16 :
         RetVal.add( "\t\tWorkers ( "+getInt(11)+" )" ) ;
       break ;
     case 17 :
         RetVal.add( "\t\tFuelWater ( "+getInt(12)+" )" ) ;
       break ;
     case 18 :
         RetVal.add( "\t\tFuelCoal ( "+getInt(13)+" )" ) ;
       break ;
     case 19 :
         RetVal.add( "\t\tFuelDiesel ( "+getInt(14)+" )" ) ;
       break ;
     default :
         // An unknown type still yields two lines, a log message and the quoted number, so the
         // caller never gets an empty result.
         RetVal.add( TSLogg.getMsg("TSActC01",Typ) ) ;
         RetVal.add( "\t\t'"+Typ+"'" ) ;
       break;
   }
  return(RetVal.iterator()) ;
}


/**
 *  Search for an given event and change the reference.
 *  @param Ref  <code>TSRefC</code>, referencesection of the event.
 *  @return     TSActEv, the event or null
 */
protected
TSActEv
fndEvnt
( final   TSRefC Ref )
{
  if(  EvntT == null ) return(null) ;
  if(  Ref   == null ) return(null) ;
  final Iterator<TSActEv> IT = EvntT.iterator() ;
  // Passing MIN_VALUE reads the number without changing it; the same convention is used for the
  // event ID below.
  final int ID  = Ref.chgNr(Integer.MIN_VALUE) ;
  while( IT.hasNext() )
     { final TSActEv Evnt = IT.next() ;
       if( Evnt == null ) continue ;
       if( Evnt.chgID(Integer.MIN_VALUE) != ID ) continue ;
       // The first matching event is linked into the reference; later events with the same ID are
       // never reached.
       Ref.chgRef(Evnt) ;
       return(Evnt) ;
     }
  return(null) ;
}


/**
 * Try to find the service with the name SrvName (ignoring case) in this activity.
 * @param SrvName String, Name of the service
 * @return ArrayList&lt;TSStStp&gt;, services with this name.
 */
protected
final
ArrayList<TSStStp>
fndSrv
( final String SrvName )
{
  if( TrfT == null ) return(null) ;
  for( final TSXtSrv Srv : TrfT )
     if( Srv != null )
       if( SrvName.equalsIgnoreCase( Srv.getName() ) )
         return( Srv.getStp(0) ) ;
  return( null ) ;
}



/**
 * Get the AObj-list<br>
 * An empty list  will be builded, if an argument &gt; 0 is given, than all already collected data will be lost !
 * @param Size int, create empty AObjList, after all already read values will be lost !
 * @return ArrayList, ActionObject-list
 */
protected
ArrayList<TSActAO>
getAObj
( final int Size )
{
  // A positive size replaces the list, dropping everything collected so far; zero or less only
  // returns the current list, which may be null.
  if( Size > 0 ) ActObj = new ArrayList<TSActAO>(Size) ;
  return( ActObj ) ;
}


/**
 * Get the EventList, <br>
 * Create an empty List, if <b>CrNw</b> is true
 * @param CrNw boolean, if true generate an empty list
 * @return TreeSet, EventList
 */
protected
TreeSet<TSActEv>
getEvT
( final boolean CrNw )
{
  // Replacing the set discards all events read before.
  if( CrNw) EvntT = new TreeSet<TSActEv>() ;
  return( EvntT ) ;
}



/**
 * Get the filename of this activity.<br>
 * @param ToFile boolean, true = filename, false = lower case filename without extension
 * @return String, name
 */
protected
String
getName
( final boolean ToFile )
{
  if( ToFile ) return( FNme ) ;

  final String Nme = FNme.toLowerCase();
  // FNme must contain ".act" in any case, or indexOf returns -1 and substring throws; e.g.
  // "Test.ACT" gives "test".
  return( Nme.substring(0,Nme.indexOf(".act")) ) ;
}


/**
 * Create an ArrayList for all PlaceNodePosWeathers.<br>
 * If an parameter > 0 is given, all already read informations to the PNPte will be lost.<br>
 * If the parameter < 0, the Weather ref. will not changed<br>
 * @param ArrS int, List will be created, if the size > 0
 * @return ArrayList, PNPose-List for weather
 */
protected
ArrayList<TSRefC>
getPNPWt
( final int ArrS )
{
  if( ArrS > 0 ) PNPWt = new ArrayList<TSRefC>(ArrS) ;
  return( PNPWt ) ;
}


/**
 * Create an ArrayList for all RSZnes.<br>If size == 0 the Speedzonelist will not changed<br>
 * If an parameter > 0 is given, all already read informations to the RSZnes will be lost.<br>
 * If the parameter < 0, the SpeedZone ref. will not changed<br>
 * @param ArrS int, List will be created, if the size > 0
 * @return ArrayList, RouteSpeedZoneList
 */
protected
ArrayList<TSActSZ>
getRSZne
( final int ArrS )
{
  if( ArrS > 0 ) RSZne = new ArrayList<TSActSZ>(ArrS) ;
  return( RSZne ) ;
}


/**
 * Create an ArrayList for all Signals.<br>
 * If an parameter &gt; 0 is given, all already read informations to the signal will be lost.<br>
 * If the parameter &lt; 0, the signal ref. will not changed<br>
 * @param ArrS int, List will be created, if the size > 0
 * @return ArrayList, Signal-List
 */
protected
ArrayList<TSRefC>
getSigR
( final int ArrS )
{
  if( ArrS > 0 ) SgRef = new ArrayList<TSRefC>(ArrS) ;
  return( SgRef ) ;
}


/**
 * Create an ArrayList for all TrfT.<br>
 * If an parameter &gt; 0 is given, all already read informations to the acttivities will be lost.
 * @param ArrS int, List will be created, if the size > 0
 * @return ArrayList, TrfT-List for services
 */
protected
ArrayList<TSXtSrv>
getTrfT
( final int ArrS )
{
  if(ArrS>0) TrfT=new ArrayList<TSXtSrv>(ArrS) ;
  return(TrfT) ;
}


/**
 * Create an ArrayList for all Trains.<br>
 * If an parameter &gt; 0 is given, all already read informations to the trains will be lost.
 * @param ArrS int, List will be created, if the size > 0
 * @return ArrayList, TrI08-List
 */
protected
ArrayList<TSRefC>
getTrI08
( final int ArrS )
{
  if(ArrS>0) TrI08=new ArrayList<TSRefC>(ArrS) ;
  return(TrI08) ;
}


/**
 * Write the briefing of the Activity<br>
 * @param Brfg String[], briefing, null = clear the briefing
 * @return String[], old briefing, null = empty
 */
protected
String[]
setBrief
(  final String[] Brfg )
{
  final String[] Back = Brief ;
  // Unlike the chg methods, null is stored here and clears the briefing.
  Brief=Brfg ;
  return(Back) ;
}

/**
 * Write the description of the Activity.<br>
 * @param Desc String[], description, null = clear description.
 * @return String[], old description, null = empty
 */
protected
String[]
setDesc
(  final String[] Desc )
{
  final String[] Back = this.Desc ;
  this.Desc=Desc ;
  return(Back) ;
}


/**
 * This is the overwritten method toString for an activity.<br>
 * It deliver an string, that discribed this Activity-section.
 * @return String, Text showing the contents of the Object
 */
@Override
protected
final
String
toStr
()
{ final String LB = TSUtil.CRLF+"                " ;
  String Txt = "TSAct{'"+FNme+"','" ;
  if( Name == null ) Txt = Txt+"<null>" ;
  else               Txt = Txt+Name ;

  if( Desc == null )  Txt = Txt+"'-0(" ;
  else
    { Txt = Txt+"'-"+Desc.length+"(" ;
      for( int i=0;i<Desc.length;i++)
         { if(i>0) Txt = Txt+"," ;
           Txt = Txt+LB+TSUtil.addStr(Desc[i]) ;
         }
      Txt = Txt+LB ;
    }
  if(Brief==null) Txt = Txt+")-0(" ;
  else
    { Txt=Txt+")-"+Brief.length+"(" ;
      for( int i=0;i<Brief.length;i++)
         { if(i>0) Txt=Txt+"," ;
           Txt=Txt+LB+TSUtil.addStr(Brief[i]) ;
         }
      Txt=Txt+LB ;
    }
  Txt = Txt+")-'" ;
  if(PatID==null) Txt=Txt+"<null>" ;
  else            Txt=Txt+PatID ;
  Txt=Txt+"'(" ;
  if(Path==null) Txt=Txt+"<null>" ;
  else           Txt=Txt+"<set>" ;
  Txt=Txt+")-" ;
  // Together with l, this counts how many breaks went in, so a new line starts roughly every 600
  // characters of list output.
  int c    = 0 ; // number of line breaks inserted so far
  // Measured before the service and lists, so the header text does not count toward the
  // 600-character breaks.
  final int l = Txt.length() ;
  if( Serv == null ) Txt=Txt+"<null>" ;
  else               Txt=Txt+Serv.toStr() ;

  if( TrfT == null ) Txt=Txt+"-0(" ;
  else
    { Txt=Txt+"-"+LB+TrfT.size()+"(" ;
      for( int i=0;i<TrfT.size();i++)
           { if(i>0) Txt=Txt+"," ;
             if(((Txt.length()-l)/600) > c ){ Txt=Txt+LB ;c++; }
             Txt=Txt+TrfT.get(i).toStr() ;
           }
     }
  if( EvntT== null ) Txt=Txt+")-0(" ;
  else
    { Txt=Txt+")-"+LB+EvntT.size()+"(" ;
      final Iterator<TSActEv> IT = EvntT.iterator() ;
      int i=0;
      while( IT.hasNext() )
           { if(i>0) Txt=Txt+"," ;
             if(((Txt.length()-l)/600) > c ){ Txt=Txt+LB ; c++; }
             // The index is written because a TreeSet shows its elements in sort order, not in
             // reading order.
             Txt=Txt+i+":"+IT.next().toStr() ;
             i++ ;
           }
    }
  if( ActObj == null ) Txt=Txt+")-0(" ;
  else
    { Txt=Txt+")-"+LB+ActObj.size()+"(" ;
      for( int i=0; i<ActObj.size(); i++)
         { if( i > 0 ) Txt=Txt+"," ;
           if(((Txt.length()-l)/600) > c ){ Txt=Txt+LB ; c++; }
           Txt=Txt+ActObj.get(i).toStr() ;
         }
    }
  if( RSZne== null ) Txt = Txt+")-0(" ;
  else
    { Txt = Txt+")-"+LB+RSZne.size()+"(" ;
      for( int i=0;i<RSZne.size();i++)
         { if(i>0) Txt=Txt+"," ;
           if(((Txt.length()-l)/600) > c ){ Txt=Txt+LB ; c++; }
           Txt=Txt+RSZne.get(i).toStr() ;
         }
    }
  if( SgRef == null ) Txt=Txt+")-0(" ;
  else
    { Txt=Txt+")-"+LB+SgRef.size()+"(" ;
      for( int i=0;i<SgRef.size();i++)
         { if(i>0) Txt=Txt+"," ;
           if(((Txt.length()-l)/600) > c ){ Txt=Txt+LB ; c++; }
           Txt=Txt+SgRef.get(i).toStr() ;
         }
    }
  if(PNPWt==null) Txt=Txt+")-0(" ;
  else
    { Txt=Txt+")-"+LB+PNPWt.size()+"(" ;
      for( int i=0;i<PNPWt.size();i++)
         { if(i>0) Txt=Txt+"," ;
           if(((Txt.length()-l)/600) > c ){ Txt=Txt+LB ; c++; }
           Txt=Txt+PNPWt.get(i).toStr() ;
         }
    }
  if(TrI08==null) Txt=Txt+")-0(" ;
  else
    { Txt=Txt+")-"+LB+TrI08.size()+"(" ;
      for( int i=0;i<TrI08.size();i++)
         { if(i>0) Txt=Txt+"," ;
           if(((Txt.length()-l)/600) > c ){ Txt=Txt+LB ; c++; }
           Txt=Txt+TrI08.get(i).toStr() ;
         }
    }
  // The inherited data is appended last, after all lists.
  Txt=Txt+")-"+LB+super.toStr()+"}" ;
  return(Txt) ;
}



}
