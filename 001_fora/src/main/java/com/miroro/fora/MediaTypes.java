/*
 * Classifies a file name as audio or video by its lowercased extension alone; the file itself is
 * never opened.
 */
package com.miroro.fora;

import java.util.Locale;

public class MediaTypes {

	public static boolean isAudioFile(String name){
		// The English locale keeps case folding independent of the default locale, so ".MP3"
		// matches ".mp3".
		name = name.toLowerCase(Locale.ENGLISH);
		return name.endsWith(".wav") || name.endsWith(".mp3") || name.endsWith(".m4a" ) ||
			   name.endsWith(".amr") || name.endsWith(".ogg") || name.endsWith(".oga" );
	}
	
	public static boolean isVideoFile(String name){
		name = name.toLowerCase(Locale.ENGLISH);
		return name.endsWith(".avi") || name.endsWith(".mpg") || name.endsWith(".mpeg" ) || name.endsWith(".mp4")|| name.endsWith(".ogv" );
	}
}
