/*
 * Declares an empty package-private class with no members.
 */
package oracle.jpub.publish;

class SqljMethodWriter$1_1 {}
