// Stand-in for Play services' sign-in options, with only the members this code uses.
package unnamed;

public final class SignInOptions {
    public static final SignInOptions DEFAULT = new SignInOptions();
}
