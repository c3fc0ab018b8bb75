// Stand-in for the library's transport, with only the nested type this code uses.
package unnamed;

public interface Transport {
    interface Endpoint {
    }
}
