/*
 * Orders integer ranges by their start alone; end is ignored.
 */
package app.layout;

class Range implements Comparable<Range> {

  int start;
  int end;

  @Override
  public int compareTo(Range other) {
    return Integer.compare(start, other.start);
  }
}
