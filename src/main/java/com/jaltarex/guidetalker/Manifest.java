package com.jaltarex.guidetalker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * The permission name is prefixed with the application package, so it changes if the
         * package is renamed.
         */
        public static final String JPUSH_MESSAGE="com.jaltarex.guidetalker.permission.JPUSH_MESSAGE";
    }
}
