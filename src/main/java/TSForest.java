  /**
   * Forest item in the TSUiD family. It adds a texture name and formats the inherited data slots
   * as forest lines. crDef renders line kinds 1 to 5 as tab-indented text from the name or from a
   * data slot, and hands other kinds to TSUiD. For kinds 2 to 5, setDef writes a message into the
   * matching slot and returns a label naming what was filled; kinds 25 and 26 return labels too.
   * getCtl supplies fixed masks and getItem supplies the three names in reqNme.
   */
  class TSForest extends TSUiD
//***************************
  {
    protected static final String IdStr = " 3.2.230 01.03.2006";
    
    private static final int valMsk = 116391985;
  
    private static final int reqMsk = -2145386495;
    /**
     * Shared by all instances. mskAdd can only clear bits, so a bit once cleared stays cleared for
     * every forest.
     */
    private static int addMsk = 33554492;
    private static String[] reqNme = { "UiD", "Position", "QDirection/Matrix3x3" };
    private String Nme;
  
    protected TSForest(){}
    
    protected TSForest( final int oId, final int obSL )
    //------------------------------------------
    {
      super( oId, 4, obSL ); Nme = null;
    }
  
    @Override
    protected String chgNme( final String nNme )
    //---------------------------------------
    { 
      // A null argument reads the name without changing it.
      final String Prev = Nme; if( nNme != null ) Nme = nNme; return Prev; 
    } 
    
    @Override
    protected String crDef( final int kind, final int idx, final boolean chg, final boolean add )
    //---------------------------------------------------------------------------
    {
      switch( kind )
      //---------
      {
        // Each kind gives one line: any idx above 0 returns null.
        case 1: if( idx > 0 ) return null;
                String Stg = chgNme( null );
                // Reading the name with null does not change it. A missing name is an error only
                // when chg is set; otherwise an empty texture is written.
                if( Stg == null ){if( chg ) return TSLogg.getMsg( "TSUidD51", getUiD( 0 ));else Stg = "";}
                return "\t\tTreeTexture ( "+TSUtil.modStr( Stg )+" )";
      
        case 2: if( idx > 0 ) return null;
                // Slots 1, 2, 4 and 5 feed kinds 2 to 5. setDef writes into the same slots.
                return "\t\tScaleRange ("+getDta( 1 )+")";
      
        case 3: if( idx > 0 ) return null;
                return "\t\tArea ("+getDta( 2 )+")";
      
        case 4: if( idx > 0 ) return null;
                return "\t\tPopulation ("+getDta( 4 )+")";
      
        case 5: if( idx > 0 ) return null;
                return "\t\tTreeSize ("+getDta( 5 )+")";
      
        case 23: if( idx > 0 ) return null;
                 return crDef( 3, 3 );
        
        default: return super.crDef( kind, idx, chg, add );
      }
    }
    
    @Override
    protected int getCtl( final int idx )
    //---------------------------------
    {
      switch( idx )
      //---------
      {
        case 0: return reqMsk;
        case 1: return valMsk;
        case 2: return tstMsk( addMsk );
      
        // Any other non-negative index gives 0, and a negative one gives -1.
        default: return( ( idx >= 0 ) ? 0: -1 );
      }
    }
    
    @Override
    protected String getItem( final int idx )
    //--------------------------------------
    {
      if( idx < 0 || idx >= reqNme.length )return null; return reqNme[idx];
    }
  
    @Override
    protected String getName( final boolean dflt )
    //-------------------------------------------
    {
      // dflt is ignored.
      return "Forest";
    }
    
    protected static void mskAdd( final int msk )
    //-----------------------------------------
    {
      addMsk &= msk;
    }
    
    @Override
    protected String setDef( final int kind, final int uid )
    //----------------------------------------------------
    {
      switch( kind )
      //-----------
      {
        // Kind 3, for example, writes into slot 2, which crDef kind 3 prints as the Area line. The
        // spaces around the message fill the "(" ... ")" layout. Nme may still be null here.
        case 2: chgDta( 1, " "+TSLogg.getMsg( "TSUidX42", Nme, uid, kind )+" " ); return "Forest("+uid+")-ScaleRange";
        case 3: chgDta( 2, " "+TSLogg.getMsg( "TSUidX43", Nme, uid, kind )+" " ); return "Forest("+uid+")-Area";
        case 4: chgDta( 4, " "+TSLogg.getMsg( "TSUidX44", Nme, uid, kind )+" " ); return "Forest("+uid+")-Population";
        case 5: chgDta( 5, " "+TSLogg.getMsg( "TSUidX45", Nme, uid, kind )+" " ); return "Forest("+uid+")-TreeSize";
      
        // Only kind 25 changes state, by clearing the view. Kind 26 just returns its label, and
        // all other kinds return null.
        case 25: clrView( getVNrDef() ); return "Forest("+uid+")-VDbId";
        case 26: return "Forest("+uid+")-StaticDetailLevel";
      }
      return null;
    }
    
    @Override
    protected final String toStr()
    //----------------------------
    {
      // Appends the name and the closing brace to the parent's text.
      return toStr( false )+":'"+Nme+"'}";
    }
  }
