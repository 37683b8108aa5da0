/*
 * Maps a file-type code to the header strings that a file of that type may carry, and checks a
 * header that was read against them. Types and FKng share the same row index. Construction picks
 * the row (Typ), either from a code looked up case-insensitively or from an index. chkFKng then
 * does one of three things: it supplies the header to write, it accepts a read header and records
 * in ST which alternative matched, or it returns a message. While Typ is negative, header checks
 * hand the input back unchanged and open refuses with a message.
 */
import java.io.File;

  class TSFileX extends TSFile
//*****************************
  {
    protected static final String IdStr = " 3.4.06 08.12.2009";
    
    // Dateikennungen je Dateityp, Index wie in Types
    private static final String[][] FKng =
    {
      { "SIMISA@@@@@@@@@@JINX0r0t______", "SIMISA@@@@@@@@@@JINX0r1t______" },
      { "SIMISA@@@@@@@@@@JINX0F0t______" }, 
      { "SIMISA@@@@@@@@@@JINX0T0t______" }, 
      { "SIMISA@@@@@@@@@@JINX0D0t______" },
      { "SIMISA@@@@@@@@@@JINX0d1b______" },
      { "SIMISA@@@@@@@@@@JINX0W0t______" },
      { "SIMISA@@@@@@@@@@JINX0T0t______" },
      { "SIMISA@@@@@@@@@@JINX0T0t______" },
      { "SIMISA@@@@@@@@@@JINX0G0t______" },
      { "SIMISA@@@@@@@@@@JINX0a0t______" },
      { "SIMISA@@@@@@@@@@JINX0P0t______" },
      { "SIMISA@@@@@@@@@@JINX0v0t______" },
      { "SIMISA@@@@@@@@@@JINX0f0t______" },
      { "SIMISA@@@@@@@@@@JINX0x1t______" },
      { "SIMISA@@@@@@@@@@JINX0t1t______" },
      { "SIMISA@@@@@@@@@@JINX0Z1t______" },
      { "SIMISA@@@@@@@@@@JINX0v1t______" },
      { "SIMISA@@@@@@@@@@JINX0F0t______" },
      { "SIMISA@@@@@@@@@@JINX0g0t______" },
      { "SIMISA@@@@@@@@@@JINX0t1t______" },
      { "SIMISA@@@@@@@@@@JINX0r1t______" },
      { "SIMISA@@@@@@@@@@JINX0h0t______" },
      { "SIMISA@@@@@@@@@@JINX0I0t______" },
      { "SIMISA@@@@@@@@@@JINX0r1t______" }
    } ;
    
    /**
     * Each row lists the codes for one type, and all codes in a row map to the same Typ. Both
     * tables have 24 rows, so Types[i] pairs with FKng[i].
     */
    private static final String[][] Types =
    {
      { "trk" }, { "gts" }, { "lts" }, { "idx" }, { "td", "tdl" }, { "ws" }, { "tdb", "rdb", "xdb" } , { "tit", "rit", "xit" }, 
      { "Sig" }, { "act" }, { "pat" }, { "srv" }, { "trf" },       { "sms" }, { "ttp" },                { "ssrc" },              { "cars" },
      { "tgrp" }, { "gtry" }, { "spp" }, { "tpol" }, { "haz" }, { "mkr" }, { "ref" }
    } ;
    
    /**
     * Row index into Types and FKng, or -1 when the type is unknown.
     */
    private int Typ;
    /**
     * Index of the active alternative within FKng[Typ]. It is set by a successful chkFKng match or
     * by setST, and is 0 otherwise.
     */
    private int ST;
    /**
     * The type code as given, or "??" when the index constructor gets an out-of-range index. It is
     * used in messages.
     */
    private String cID;
    
    /**
     * Typ stays -1, so open on such an object only returns a message.
     */
    protected TSFileX() { Typ = -1; }
    
    protected TSFileX( final String Tid, final File F )
    //-----------------------------------------------
    {
      // Tid must not be null.
      super( F, 0xFFFFFFF8) ; cID = Tid; Typ = -1; ST = 0;
      // Every row is scanned without stopping, so the last matching row wins. "TDL" selects row 4
      // because case is ignored.
      for( int ii=0; ii<Types.length; ii++ )
      //------------------------------------
        for( int jj=0; jj<Types[ii].length; jj++ ) if( Tid.equalsIgnoreCase( Types[ii][jj] )) Typ = ii;
    }
    
    protected TSFileX( final int i, final File F )
    //--------------------------------------------
    {
      super( F, 0xFFFFFFF8) ; cID = "??"; Typ = -1; ST = 0;
      // An out-of-range index leaves Typ at -1 and cID at "??". For example, i=4 gives cID "td",
      // the first code of that row.
      if( i < 0 || i >= Types.length ) return;
      Typ = i; cID = Types[i][0]; return;
    }
    
    @Override
    protected final String chkFKng( final String Ign, final boolean Cmp )
    //-------------------------------------------------------------------
    {
      // With Cmp set, or with an unknown type, the input is returned untouched.
      if( Cmp ) return Ign; if( Typ < 0 ) return Ign;
      // A null header asks for the one to write, which is the alternative selected by ST.
      if( Ign == null ) return FKng[Typ][ST];
      
      // On a match, ST keeps the index of the matching string, so a later call with null
      // reproduces the same variant. In row 0, matching the second string sets ST to 1. Returning
      // null means the header was accepted.
      for( ST=0; ST<FKng[Typ].length; ST++ ) if ( Ign.equals(FKng[Typ][ST]) ) return null;
      // When nothing matches, ST falls back to 0 and a message naming the header and type code is
      // returned.
      ST = 0; return TSLogg.getMsg( "TSFle0X1", Ign, cID );
    }
    
    protected static final String chkFKng( final String Typ, final String Ign, final boolean Cmp )
    //--------------------------------------------------------------------------------------------
    {
      // Static form of the same check for callers without an instance. It offers alternative 0 for
      // a null header and records no match index. Typ must not be null.
      if( Cmp ) return Ign; int Ityp = -1;
      for( int ii=0; ii<Types.length; ii++ )
      //------------------------------------
        for( int jj=0; jj<Types[ii].length; jj++ ) if( Typ.equalsIgnoreCase( Types[ii][jj] )) Ityp = ii;
      
      if( Ityp < 0 ) return Ign; if( Ign == null ) return FKng[Ityp][0];
      for( int ii=0; ii<FKng[Ityp].length; ii++ ) if ( Ign.equals(FKng[Ityp][ii]) ) return null;
      return TSLogg.getMsg( "TSFle0X1", Ign, Typ );
    }
    
    protected final int getST() { return ST; }
    
    /**
     * open is refused while the type is unknown. Otherwise the parent is opened with mode 0.
     */
    protected final String open( final boolean write ) { if( Typ < 0 ) return TSLogg.getMsg( "TSFle0X2", cID ); return super.open( write, 0 ); }
    /**
     * The inherited two-argument form only returns a message key, so callers must use the
     * one-argument open.
     */
    @Override protected final String open( final boolean write, final int mode ) { return TSLogg.getKey( "TSFle0X9" ); }
    protected String setST( final int ii ) { if( Typ < 0 ) return TSLogg.getMsg( "TSFle0X2", cID ); 
    // The valid range is 0 to the row length minus one. Row 0 has two headers, so setST(2) fails
    // with a message giving 1 as the upper bound.
    if( ii >= 0 && ii < FKng[Typ].length ) { ST=ii; return null; } else
    return TSLogg.getMsg( "TSFle0X3", cID, ii, FKng[Typ].length-1 ); }
    
    @Override
    protected final String toStr() 
    //----------------------------
    {
      // Lists every row of FKng with its size, then the code, the row index and ST.
      String str = "TSFileX{"+super.toStr()+"-"+FKng.length+"[";
      for( int ii=0; ii<FKng.length; ii++ )
      //-----------------------------------
      {
        if( ii > 0 ) str+=",";
        str+=FKng[ii].length+"[";
        for( int jj=0; jj<FKng[ii].length; jj++ )
        //---------------------------------------
        {
          if( jj > 0 ) str+=",";
          str+="'"+FKng[ii][jj]+"'";
        }
        str+="]";
      }
      return str+"]-'"+cID+"'("+Typ+")-"+ST+"}";
    }
  }

// TSFileX
