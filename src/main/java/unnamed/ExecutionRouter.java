/*
 * Routes a command to the Java or the native handler according to its payload type. The boolean
 * result tells whether either handler received it.
 */
package unnamed;

class ExecutionRouter implements CommandDispatcher {

    private final JavaCommandHandler javaHandler;
    private final NativeCommandHandler nativeHandler;

    public ExecutionRouter(JavaCommandHandler javaHandler, NativeCommandHandler nativeHandler) {
        this.javaHandler = javaHandler;
        this.nativeHandler = nativeHandler;
    }

    @Override
    public boolean dispatch(Command command) {
        switch (command.payload.getType()) {
            case JAVA: {
                javaHandler.dispatch(command);
                return true;
            }

            case NATIVE: {
                nativeHandler.dispatch(command);
                return true;
            }

            // Any other payload type reaches neither handler and returns false.
            default:
                return false;
        }
    }

}
