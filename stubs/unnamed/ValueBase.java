// Stand-in for the library's value base class that MicroUnits extends; it declares nothing.
package unnamed;

public abstract class ValueBase<T> {
}
