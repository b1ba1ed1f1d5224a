/*
 * Mutable holder for three ints; fields not given to a constructor keep their default of 0.
 */
package unnamed;

public final class Triple {

  public int first;
  public int second;
  public int third;

  public Triple() {
    this.first = 0;
    this.second = 0;
  }

  /**
   * Here third stays 0, so Triple(4, 7) holds 4, 7, 0.
   */
  public Triple(int a, int b) {
    this.first = a;
    this.second = b;
  }

  public Triple(int a, int b, int c) {
    this.first = a;
    this.second = b;
    this.third = c;
  }

}
