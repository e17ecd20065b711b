/*
 * Plain holder for one audio file's id, name, album, artist, path and type, each initialised to an
 * empty string.
 */
package com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter;

public class MusicFileDO {

      public String fileId              =   "";
      public String fileName            =   "";
      public String fileAlbumName       =   "";
      public String fileArtistName      =   "";
      public String filePath            =   "";
      public String fileType            =   "";

}
