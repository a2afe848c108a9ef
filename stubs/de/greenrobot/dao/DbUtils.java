/*
 * Stand-in for the DbUtils of a greenDAO fork, which can't be had: it holds the listener that the
 * fork tells of (de)serialization errors. greenDAO 1.3.7's own DbUtils is not used by the app.
 */
package de.greenrobot.dao;

import java.io.IOException;

public class DbUtils {

    public interface ExceptionListener {
        void onSerializationError(IOException e);

        void onDeserializationError(ClassNotFoundException e);

        void onDeserializationError(IOException e);

        void onDeserializationError(Exception e);
    }

    static ExceptionListener exceptionListener;

    public static void setExceptionListener(final ExceptionListener listener) {
        exceptionListener = listener;
    }
}
