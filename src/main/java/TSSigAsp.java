/*
 * A signal aspect is held here: a number, a type index into the fixed aspect names, a speed, and
 * the draw state whose name is written out. chkTyp turns a name into that index. crDef appends the
 * text lines of a SignalAspect entry to a list the caller provides and returns an iterator over
 * the whole list. The inherited option mask decides whether the entry stays on one line or opens a
 * block with flags and speed lines.
 */
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/** Implements a signal aspect definition
 *
 */

class TSSigAsp extends TSOpts implements Serializable {
//------------------------------------------------------------------------------
//   Identification
// ________________

     protected static final String IdStr=" 0.0.000 00.00.2005";

//------------------------------------------------------------------------------
//   Constants
// ___________

	private static String types[]={"STOP",
                                   "STOP_AND_PROCEED",
                                   "RESTRICTING",
                                   "APPROACH_1",
                                   "APPROACH_2",
                                   "APPROACH_3",
                                   "CLEAR_1",
                                   "CLEAR_2"},
                          typesD[]={"\t\t",
                                    "\t",
                                    "\t",
                                    "\t",
                                    "\t",
                                    "\t",
                                    "\t\t",
                                    "\t\t"};

//------------------------------------------------------------------------------
//   Variables
// ___________

    private int      Nr=-1,
                     Id=-1,
                     Spd;
    /**
     * Draw state linked to this aspect; its name is quoted in the output, and a missing one adds a
     * message line.
     */
    private TSSigDrSt
                     DrSt;

//------------------------------------------------------------------------------
//   Constructors
// ______________

	protected TSSigAsp () {
      super();
	}
//------------------------------------------------------------------------------

	protected TSSigAsp (int nr,int id,TSSigDrSt dr) {
     this();

     Nr  =nr;
     Id  =id;
     DrSt=dr;
	}

//------------------------------------------------------------------------------
//   chgSpd
// ________

    protected int chgSpd (int sp) {
        int s;

        s=Spd;
        // A negative argument only reads the speed; any other value replaces it, and the old speed
        // is returned.
        if(sp>=0) Spd=sp;

        return(s);
    }

//------------------------------------------------------------------------------
//   chkTyp
// ________

	protected static int chkTyp (String nme) {

		// Matching ignores case; unknown names give -1. Example: "clear_1" gives 6.
		for (int i=0; i<types.length; i++)
			if (types[i].equalsIgnoreCase(nme)) return(i);
		
		return(-1);
	}

//------------------------------------------------------------------------------
//   crDef
// _______

	protected final Iterator<String> crDef (ArrayList<String> defs) {
      String s,
             ss;

		// Id must not be negative here. Ids past the table are written as numbers, and the name
		// table and the padding table share the same index.
		if (Id>=types.length) s=""+Id+"\t\t\t";
		else                  s=types[Id]+typesD[Id];
		s ="\t\t\tSignalAspect ( "+s;

        if (DrSt==null) {
            // The message key is added as its own line before the aspect line, which then gets an
            // empty quoted name.
            defs.add(TSLogg.getKey("TSSigTA1"));
            ss="\" \"";
        }
        else ss=TSUtil.addStr(DrSt.chgNme(null));
        s +=ss;

        // With none of the 0x70000 mask bits set, the entry closes on its own line and the list is
        // returned at once.
        if (getMsk(0x70000)==0) s+="\t) ";
        defs.add(s);
        if (getMsk(0x70000)==0) return(defs.iterator());

        s="";
        // Mask entry 18 gives ASAP inside SignalFlags; 16 and 17 add KPH and MPH speeds, and both
        // may appear. Example: 16 and 18 set with Spd 40 give "SignalFlags ( ASAP ) SpeedKPH ( 40
        // ) ".
        if(chkMsk(18)) s+=" ASAP";
        if(s.length()>0) s="SignalFlags (" +s+" ) ";
        if(chkMsk(16)) s+="SpeedKPH ( "    +Spd+" ) ";
        if(chkMsk(17)) s+="SpeedMPH ( "    +Spd+" ) ";
        defs.add("\t\t\t\t"+s);
         defs.add("\t\t\t) ");

        return(defs.iterator());
	}

//------------------------------------------------------------------------------
//   toStr
// _______

	protected final String toStr () {

        return("TSSigAsp{"
                +Nr+"-"+Id
                +",'"+((DrSt==null)?"<null>":DrSt.chgNme(null))+"'"
                +"-"+Spd
                +"-"+super.toStr()
                +"}");
	}

}
