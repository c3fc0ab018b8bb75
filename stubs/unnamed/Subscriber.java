// Stand-in for Firebase's Subscriber type; declares nothing, matching what q.a implements.
package unnamed;

public interface Subscriber {
}
