/** Light table entry for signals
 *
 */

class TSSigLgt extends TSOpts {
//------------------------------------------------------------------------------
//   Identification
// ________________

     protected static final String IdStr=" 0.0.000 00.00.2005";

//------------------------------------------------------------------------------
//   Variables
// ___________

	private int      Cnt,
                     al  =-1,
                     rt  =-1,
                     gn  =-1,
                     bl  =-1;
	/**
	 * Name compared without regard to case by chkNme; the colour fields start at -1, and a
	 * negative alpha means no colour yet.
	 */
	private String   Name;

//------------------------------------------------------------------------------
//   Constructors
// ______________

	protected TSSigLgt () {
      super();
	}
//------------------------------------------------------------------------------

	protected TSSigLgt (int nr,String name) {

      this();
      Name=name;
	}

//------------------------------------------------------------------------------
//   chgNme
// ________

    protected String chgNme (String name) {
        String s;

        s   =Name;
        if (name!=null) Name=name;

        return(s);
    }

//------------------------------------------------------------------------------
//   chkNme
// ________

    protected boolean chkNme (String nme) {

        if (Name==null) return(false);

        return(Name.equalsIgnoreCase(nme));
    }

//------------------------------------------------------------------------------
//   crDef
// _______

	protected String crDef (boolean full) {
		String s;

        // With full set, an entry without colour yields a message key instead of a line.
        if (al<0 && full)
            return(TSLogg.getKey("TSSigLi1"));

		s ="\tLightsTabEntry ( "+TSUtil.addStr(Name)
                     +"\t";

        // A prefix under 26 characters gets an extra tab so the colour field starts further along.
        if (s.length()<26) s+="\t";

        s+="colour ( "+al+" "+rt+" "+gn+" "+bl+" )\t"
          +") ";

        return(s);
	}

//------------------------------------------------------------------------------
//   equals
// ________

    protected boolean equals (TSSigLgt lgt) {

        // An entry without colour never equals another; the name is not compared, only the four
        // colour values.
        if (al<0)           return(false);
        if (lgt.al!=al)     return(false);
        if (lgt.rt!=rt)     return(false);
        if (lgt.gn!=gn)     return(false);
        if (lgt.bl!=bl)     return(false);

        return(true);
    }

//------------------------------------------------------------------------------
//   incCnt
// ________

	protected final int incCnt (int val) {
		int s;

		s=Cnt;
        // The count never goes below zero; the old count is returned.
        if (val<0) val=Math.max(val,-Cnt);
		Cnt+=val;

		return(s);
	}

//------------------------------------------------------------------------------
//   setCol
// ________

    protected boolean setCol (int alpha,int red,int green,int blue) {
        boolean s;

        // Returns whether a colour was set before; the new values are stored without any range
        // check.
        s  =al>=0;
        al =alpha;
        rt =red;
        gn =green;
        bl =blue;

        return(s);
    }

//------------------------------------------------------------------------------
//   toStr
// _______

	protected final String toStr () {

		return("TSSigLgt{"
                +"'"+Name+"'"
                +"-("+al+","+rt+","+gn+","+bl+")"
                +"-"+Cnt
                +"-"+super.toStr()
                +"}");
	}

}
