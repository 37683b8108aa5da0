import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/*** Lokale Klasse  *******************************************************/
class TSView implements Serializable {
 protected static final String IdStr = " 3.3.04 26.02.2007";
 private int Id;
 private int Cnt;
 /**
  * Null instead of an empty list marks a leaf; clrView restores that after removing children.
  */
 private ArrayList<TSView> Chld=null;   // Liste der Richtungen bzw. Nachbarn, wie sich's findet
 private TSView Parnt;
 private TSView cpyR;
 private TSPos Pos;
 private double R;

  protected TSView() {
     super();
     Id = -1;
  }   // TSView() *******************************************************/

  protected TSView(final int newId) {
    this();
    Id = newId;
  }

  protected TSView(final TSView CopyThis) {   // Reduzierter (einfacher) Kopierkonstruktor
    this();
    R = CopyThis.R;
    Pos = new TSPos(CopyThis.Pos);
  }

/*** local Methods of TSView ***/
 protected void prtView(final ArrayList<String> LogTarget) {
     String Msg;
     if (Parnt!=null)
      {  Msg = "VDbId("+Id+"), Pos=("+Pos.getPos(true)+"), R="+R;
         LogTarget.add(Msg);
         Msg = "    VDbId("+Parnt.Id+"), Pos=("+Parnt.Pos.getPos(true)+"), R="+Parnt.R;
         LogTarget.add(Msg);
         // Prints how far the child sphere reaches past the parent radius; a negative remainder
         // means the child is not enclosed.
         double Help = Parnt.Pos.cmpAbs(Pos,0,0);
         Msg = "    Difference = "+Help;
         Help+= R;
         Msg+=" -> Distance = "+Help;
         Help = Parnt.R-Help;
         Msg+=" ("+Help+")";
         if (Help<0) Msg+="\t\t<negative>";
         LogTarget.add(Msg);
      }
     if (Chld==null) return;
     Iterator<TSView> nextView = Chld.iterator();
     while(nextView.hasNext())
      {  nextView.next().prtView(LogTarget);  // ruft rekursiv im ganzen Baum herum
      }
  }

 /**
  * Returns true on failure: no position, or a nonzero result from shifting X or Z; Y is changed
  * only after both succeed.
  */
 private final boolean $modPos(final double DX, final double DY, final double DZ) {
     if (Pos==null) return true;
     if (Pos.addPosX(DX)!=0) return true;
     if (Pos.addPosZ(DZ)!=0) return true;
     Pos.addPosY(DY);
     return false;
 }

 /**
  * Returns true only when this call created the child list, i.e. the first child was added.
  */
 protected boolean addVS(TSView newView) {
   boolean Rc = false;
   if (Chld==null)
    { Chld = new ArrayList<TSView>();
      Rc = true;
    }
   Chld.add(newView);
   newView.Parnt= this;
   return Rc;
  }  // addVS

 protected String adjHgt(final double Delta) {
    if (Pos==null) return TSLogg.getKey("TSViewA1");
    Pos.addPosY(Delta);
    return null;
    }

/*  Liefert eine Meldung, falls bereits ein Parent gesetzt ist,
 *  sonst null
 */
 protected String chkPrnt() {
     if (Parnt==null) return null;
     return TSLogg.getMsg("TSViewA0",Id);
 }

 /**
  * Keeps a node if it is counted and has a position, or still has kept children; pruned children
  * are removed from the list, and a counted node without position is reported.
  */
 protected boolean clrView(final ArrayList<String> Msg) {
     boolean RC = false;
     if (Cnt>0)
      {  if (Pos==null) Msg.add(TSLogg.getMsg("TSViewC1",Id));
         else RC=true;
      }
     if (Chld==null) return RC;
     Iterator<TSView> nextTSView = Chld.iterator(); ;
     while(nextTSView.hasNext())
      {  if (!nextTSView.next().clrView(Msg))   // ruft rekursiv im ganzen Baum herum
         nextTSView.remove();
      }
     if (Chld.isEmpty())  // Feldliste bearbeitet und jetzt leer=> absoluter Endknoten !!!
      {  Chld = null;
       }
     else RC = true;
     return RC;
 }

 /**
  * Copies the chain from the top view down into the copied tree, passing the copy of this through
  * TSUtil.RetVal and returning the copied base. A child copy is reused when it lies within 0.01
  * and has at least this radius.
  */
 protected TSView conVS(TSView myBase) {
    if (Parnt==null)  // oberste View
     { TSUtil.RetVal = cpyR;
       if (cpyR!=null) return myBase;
       if (myBase!=null)  // copierte Basis ggf. vergroessern
        { if (Pos==null||myBase.Pos==null) throw new IllegalStateException(TSLogg.getMsg("Msg904","TSView(Pos)"));
          // The base radius grows to cover this view: distance plus own radius, e.g. 3 + 2 = 5
          // replaces a radius of 4.
          double HelpVar = Pos.cmpAbs(myBase.Pos,0,0) + R;
          if (myBase.R < HelpVar) myBase.R = HelpVar;
        }
       else myBase = new TSView(this);  // Klone aus this
       cpyR = myBase;  // cpy von this
       TSUtil.RetVal = myBase;
       return myBase;
     }
    TSUtil.RetVal = cpyR;
    if (cpyR!=null) return myBase;
    TSView PsRet = Parnt.conVS(myBase);    // conVS bestimmt cpyR, quasi von unten
    // RetVal now holds the copy of the parent, set by the recursive call just above.
    TSView PsChld = (TSView)TSUtil.RetVal;  // z.Z. als Parent-Var zu verstehen
    if (PsChld.Chld==null) PsChld.Chld = new ArrayList<TSView>();
    Iterator<TSView> myIter = PsChld.Chld.iterator();
    while (myIter.hasNext())
     {  cpyR = myIter.next();
        double DistTmp = Pos.cmpAbs(cpyR.Pos,0,0);
        if (DistTmp<0.01 && cpyR.R>=R) break; // gefunden
        cpyR = null;
     }
    // nichts gefunden: neue Kopie anhaengen
    if (cpyR==null)
     {  cpyR = new TSView(this);
        PsChld.addVS(cpyR);
     }
    TSUtil.RetVal = cpyR;
    return PsRet;
  }

 protected int count() {
     if (Chld==null) return 1;     // Absoluter Endknoten
     Chld.trimToSize();
     int rc = 1;     // draufzählen, weil ein Knoten sind wir schon, Ich
     Iterator<TSView> nextTSView = Chld.iterator(); ;
     while(nextTSView.hasNext())
      {  rc+=nextTSView.next().count();   // ruft rekursiv im ganzen Baum herum
      }
     return rc;
 }

 protected String[] crDef(final String Indd) {
    String[] rC =new String[3];
    if (Pos!=null)
     {  rC[1] = Indd+"Position ("+Pos.getPos(0,1)+" )";}
    else {rC[1] = Indd+"Position ( 0.0 0.0 0.0 )"; }
    rC[0] = Indd+"VDbId ( "+Id+" )";
    rC[2] = Indd+"Radius ("+ TSUtil.putFV(R, 4)+" )" ;
    return rC;
 }

 /**
  * Builds copies from this view up to the root, hanging each lower copy under its new parent once.
  * Returns null if the position is missing or the shift fails; NaN DeltaX means no shift.
  */
 protected TSView crVS(final TSView NextUp, final double DeltaX, final double DeltaY, final double DeltaZ) {
     TSView myCpy;
     if (cpyR!=null) { myCpy = cpyR; }
     else
      {  if (Pos==null) return null;   // Failed bei Lesefehler
         myCpy = new TSView(this);
         if (!Double.isNaN(DeltaX))
          {  if (myCpy.$modPos(DeltaX,DeltaY,DeltaZ)) return null;   // Failed bei Modfehler
          }
         cpyR = myCpy;
      }
     if (NextUp==null) TSUtil.RetVal = myCpy;
     else
      {  if (NextUp.Parnt==null)
         myCpy.addVS(NextUp);
      }
     if (Parnt!=null) return Parnt.crVS(myCpy,DeltaX,DeltaY,DeltaZ);  // rekursiv nach oben weiter
     return myCpy;
 }

 protected TSView fndView(final int SrchId) {
     if (SrchId<0) return null;  // Nix gefunden wg. Nix anzufangen
     if (Id==SrchId) return this;  //  Jackpot, wir selbst !!!
     if (Chld==null) return null;  // keine Kinder
     TSView myRc;
     Iterator<TSView> nextView = Chld.iterator();
     while(nextView.hasNext())
      {  if ((myRc=nextView.next().fndView(SrchId))!=null) return myRc;   // geht automatisch rekursiv im ganzen Baum herum
      }
     return null;
 }

 protected long getId() {
    return Id;
    }

 protected Iterator<TSView> getIt() {
    if (Chld==null) return null;  // keine Kinder
    return Chld.iterator();
 }

 /**
  * Negative steps are limited so Cnt never drops below zero, e.g. Cnt 2 with -5 becomes 0. Returns
  * the old value.
  */
 protected final int incCnt(int inC) {
     int iRc = Cnt;
     if (inC<0) inC = Math.max(inC,-Cnt);
     Cnt+=inC;
     return iRc;
 }

 protected String mrgVal(final TSView iPos) {
    if (Pos==null||iPos.Pos==null) throw new IllegalStateException(TSLogg.getMsg("Msg904","TSView(Pos)"));
    // The radius grows by half the distance between both centres before the position is shifted.
    R+=Pos.cmpAbs(iPos.Pos,0,0)/2d;
    return Pos.shftPos(iPos.Pos);
 }

 /**
  * Numbers the tree depth-first, parents before children, and returns the next free Id, e.g. a
  * root with two leaves starting at 1 returns 4.
  */
 protected int renID(int NextId) {
    Id=NextId++;   //  Setze Id = NextId, danach NextId +1
    if (Chld==null)
     { return NextId; }

    // wenn wir hier ankommen, gibt es struktur drunter:
    Iterator<TSView> nextTSView = Chld.iterator();
    while(nextTSView.hasNext())
     {  NextId = nextTSView.next().renID(NextId);   // ruft rekursiv im ganzen Baum herum
     }
    return NextId;
  }  // renID

 protected TSPos setPos(TSPos newVal) {
    TSPos myPos = Pos;
    Pos = newVal;
    return myPos;
    }

 protected double setRad(final double setR) {
    double myR = R;
    R=setR;
    return myR;
 }

  final protected String toStr()
  {  int Rows = 0;
     String rC = "TSView{"+Id+","+Cnt+","+"(";
     if (Pos!=null) rC += Pos.getPos(true);
     else rC+="<null>" ;
     rC+="),"+R+"-";
     if (Chld==null) {rC += "0[";}
     else
      {  rC += Chld.size()+"[";
         Iterator<TSView> myIt = Chld.iterator();
         TSView myTSView=null;
         while(myIt.hasNext())
          { if (myTSView!=null) rC+=",";
            // Inserts a line break about every 600 characters of output.
            if ((rC.length()/600)>Rows)
             { Rows += 1;
               rC +=  TSUtil.CRLF + "                ";
             }
            myTSView=myIt.next();
            rC +=  myTSView.toStr();   // ruft rekursiv im ganzen Baum herum
          }
      }
     rC+="]}";
     return(rC);
  }
  }  // von TSView ************************************************************

// Ende TSView.java  *******************************************************
