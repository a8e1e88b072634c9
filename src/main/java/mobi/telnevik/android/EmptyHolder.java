/*
 * Class with no members. Only its type and identity can be used.
 */
package mobi.telnevik.android;

class EmptyHolder
{
}
