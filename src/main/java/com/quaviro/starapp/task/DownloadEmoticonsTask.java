/*
 * Declares an empty class with no members or behaviour.
 */
package com.quaviro.starapp.task;

public class DownloadEmoticonsTask {
}
