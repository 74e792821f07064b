/*
 * Mutable pair of short screen coordinates marking a drawing position.
 */
package SelvaRel;

public class Location{
	public short x,y;
	public Location(short xx, short yy){
		this.x=xx;
		this.y=yy;
	}
}
