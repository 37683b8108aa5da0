import java.util.TreeSet;

/**
 * This class hold Organisation of one Aobj-section.
 */
class TSActAO extends TSOpts
{
  /** Identification-String of the source */
  protected static final String IdStr = " 3.4.00 29.01.2009" ;

  private int       ID  = Integer.MIN_VALUE ;
  private int       Dir = Integer.MIN_VALUE ;
  private TSQPos    Pos ;
  private TSTrain   Trn ;


/**
 * Creates an empty action object
 */
protected
TSActAO
()
{
}


/**
 *  Change direction of the object and return the old value.
 *  @param Dir int, 'Int.MIN_VALUE:check direction' or Direction
 *  @return    int, old Direction
 */
protected
final
int
chgDir
( final int Dir )
{
  final int RetVal = this.Dir ;
  // MIN_VALUE is the "read only" value, so it can never be stored as a direction.
  if(Dir!=Integer.MIN_VALUE) this.Dir = Dir ;
  return(RetVal) ;
}


/**
 *  Put a new train to this object.
 *  @param Trn TSTrain, new train.
 *  @return    TSTrain, old Train
 */
protected
final
TSTrain
chgTrn
( final TSTrain Trn )
{
  final TSTrain RetVal = this.Trn ;
  // Null keeps the current train.
  if( Trn != null ) this.Trn = Trn ;
  return(RetVal) ;
}



/**
 * This method return the ActionObject-line for the given Typ.
 * @param Typ int, typ of string to return.
 * @return String, definitiontyp for the activityfile
 */
protected
final
String
crDef
( final int Typ )
{
  switch( Typ )
 { case  0 :
     return( "\t\t\t\tObjectType ( WagonsList )" ) ;
   case 16 :
     return( "\t\t\t\tDirection ( "+Dir+" )" ) ;
   case 17 :
     return( "\t\t\t\tID ( "+ID+" )" ) ;
   case 18 :
     // Without a position the placeholder "? ? ? ?" is written instead of tile coordinates.
     if( Pos == null ) return( "\t\t\t\tTile ( ? ? ? ? )" ) ;
     return( "\t\t\t\tTile ( "+Pos.getPos(4)+" )" ) ;
  }

  return( "\t\t\t\tUnknown_Type("+Typ+")" ) ;
}


/**
 * Find the world, where the position of the aobj is located.
 * @param WldT TreeSet, TreeSet of all worlds
 * @return String, null = fnd world else search-string
 */
protected
final
String
fndWrld
( final TreeSet<TSQuad> WldT )
{
  // Returns the same placeholder as crDef writes for a missing position; null means a world was
  // found.
  if( Pos  == null ) return( "? ? ? ?" ) ;

  if( Pos.fndWrld(WldT) != null ) return( null ) ;

  return( Pos.getPos(4) ) ;
}

/**
 * Return the maximum of the given value and the internal id ( for numbering)
 * @param Nr int, value to check with the given id
 * @return int, highest ID
 */
protected
final
int
maxID
( final int Nr )
{
  // Used for numbering: folding this over all objects yields the highest ID in use; an unset ID
  // stays MIN_VALUE and never wins.
  return( Math.max( Nr , ID ) ) ;
}


/**
 * Set an new ID to this object
 * @param SetID int, new id
 * @return int, old id
 */
protected
final
int
setID
( final int SetID )
{
  final int RetVal = ID ;
  ID = SetID ;
  return( RetVal ) ;
}


/**
 * Save the new position.
 * @param Pos TSQPos, Position to set
 * @return TSQPos, old position
 */
protected
final
TSQPos
setPos
( final TSQPos Pos )
{
  final TSQPos RetVal = this.Pos ;
  // Unlike chgTrn, null is stored and removes the position.
  this.Pos            = Pos ;
  return( RetVal ) ;
}


/**
 * Generate an sting for all element of TSActAO.
 * @return String, activityaction-object as string
 */
@Override
protected
final
String
toStr
()
{
  String Ret = "TSAct"+"AO{"+ID+","+Dir+"," ;
  if( Pos == null ) Ret = Ret+"<null>" ;
  else              Ret = Ret+Pos.toStr() ;
  Ret=Ret+"," ;

  if(Trn==null) Ret=Ret+"<null>" ;
  else          Ret=Ret+Trn.toStr() ;
  Ret = Ret+super.toStr()+"}" ;
  return(Ret) ;
}


}
