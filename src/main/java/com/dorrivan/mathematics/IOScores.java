/*
 * Stores data in the activity's private internal storage: savePicture writes a bitmap as PNG to
 * one fixed file name, and saveScores and readScores serialize and read back a single Integer in
 * another. Opening with MODE_PRIVATE replaces the earlier file, so readScores gives back the last
 * score saved, or null. Every failure is printed to standard output and reaches callers only as a
 * null result, never as an exception. The class keeps no state beyond the two name constants and
 * cannot be instantiated.
 */
package com.dorrivan.mathematics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Utility class allows to save scores.
 */
class IOScores {

    /**
     * The private constructor leaves the static methods as the only way to use the class.
     */
    private IOScores() {
    }

    private static final String fileName = "ze3s2JHhd8fg45";
    private static final String chartPictureFile = "lastChart";

    /**
     * Save a picture into file system.
     *
     * @param activity The activity.
     * @param bitmap   The picture.
     * @return The picture created
     */
    static File savePicture(final Activity activity, final Bitmap bitmap) {

        // Stays null when openFileOutput throws, so the caller gets null instead of an exception.
        File af = null;
        FileOutputStream fos = null;
        try {
            fos = activity.openFileOutput(chartPictureFile, Context.MODE_PRIVATE);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            // Resolves the same name inside the app's files directory, giving the File that
            // openFileOutput has just written.
            af = activity.getFileStreamPath(chartPictureFile);
        } catch (final IOException e) {
            System.out.println("ERROR : Save picture failed");
        } finally {
            // fos is still null when opening failed, so close is only tried on a stream that was
            // opened.
            if (fos != null) {
                try {
                    fos.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return af;
    }

    /**
     * Save a current score.
     *
     * @param activity The activity
     * @param score    The score to save.
     */
    static void saveScores(final Activity activity, final Integer score) {

        FileOutputStream fileOutputStream;
        try {
            // MODE_PRIVATE truncates any earlier score file, so only one Integer is ever kept.
            fileOutputStream = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
            // The ObjectOutputStream constructor writes a stream header and can throw, so the
            // outer finally is what closes the file stream in that case.
            try (ObjectOutputStream out = new ObjectOutputStream(fileOutputStream)) {
                out.writeObject(score);
                out.flush();
                System.out.println(score + " a ete serialise");
            } finally {
                fileOutputStream.close();
            }
        } catch (final IOException e) {
            System.out.println("ERROR : Save score failed");
        }
    }

    /**
     * Read the last score.
     *
     * @param activity The activity
     * @return the last score.
     */
    static Integer readScores(final Activity activity) {

        FileInputStream fileInputStream;
        Integer score = null;
        try {
            fileInputStream = activity.openFileInput(fileName);
            try (ObjectInputStream in = new ObjectInputStream(fileInputStream)) {
                // Reads back the single object written by saveScores.
                score = (Integer) in.readObject();
            } finally {
                fileInputStream.close();
            }
        } catch (final IOException e) {
            // Also reached before any score was saved, because openFileInput then throws
            // FileNotFoundException; score stays null.
            System.out.println("ERROR : file not found");
        } catch (final ClassNotFoundException e) {
            System.out.println("ERROR : class not found");
        }
        // Logs only on success, so a null result prints just the error line.
        if (score != null) {
            System.out.println(score + " a ete deserialize");
        }
        return score;
    }
}
