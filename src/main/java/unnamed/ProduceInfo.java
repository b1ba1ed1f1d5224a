/*
 * Plain record for one produce kind: texts, two prices, grow time, image.
 */
package unnamed;

public final class ProduceInfo {

	public byte kind;
	public String name;
	public String description;
	public int[] prices = new int[2];
	public short growTime;
	public short image;
}
