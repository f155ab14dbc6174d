package org.cocos2dx.testing;

import java.security.Permission;

/**
 * Turns System.exit into an exception for the length of one call, so that a test can see the status.
 * It stands outside Robolectric's instrumented packages: instrumented, its own checks recurse.
 */
@SuppressWarnings("removal")
public final class ExitTrap extends SecurityManager {

    private static final class Exited extends SecurityException {
        final int status;

        Exited(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    @Override
    public void checkExit(int status) {
        throw new Exited(status);
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    /** Runs call; returns the status it exits with, or null when it returns without exiting. */
    public static Integer exitStatusOf(Runnable call) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            call.run();
            return null;
        } catch (Exited e) {
            return e.status;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
