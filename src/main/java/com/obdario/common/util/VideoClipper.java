package com.obdario.common.util;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Cuts a time range out of an MP4 file and writes it to a new file.
 *
 */
public class VideoClipper {

	private String sourcePath;
	private String outputFileName;
	private String outputDir;
	/**
	 * Held in seconds; the setters take milliseconds.
	 */
	private double startTime;
	private double endTime;
	private final static String LOG_TAG = "VideoClip";




	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}



	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}



	public void setOutputDir(String outputDirPath) {
		this.outputDir = outputDirPath;
	}



	public void setEndTime(double endTime) {
		// Milliseconds to seconds: 2500 becomes 2.5.
		this.endTime = endTime / 1000; 
	}



	public void setStartTime(double startTime) {
		this.startTime = startTime / 1000;
	}



	/**
	 * Overwrites startTime and endTime with the sync-aligned values, so a second call reuses them.
	 * Any failure is only printed and may leave a partial file.
	 */
	public synchronized void exportClip() {
		try {
			Movie movie = MovieCreator.build(sourcePath);

			// remove all tracks we will create new tracks from the old
			List<Track> tracks = movie.getTracks();
			// Every track is re-added below as a cropped copy.
			movie.setTracks(new LinkedList<Track>());
			boolean timeCorrected = false;

			// Here we try to find a track that has sync samples. Since we can only start decoding at such a sample wo
			// SEEK_TO_SYNC is the only possibility that makes sense to implement.
			for (Track track : tracks) {
				// Only one track with sync samples may set the times. A second one throws, which
				// the catch swallows, and no file is written.
				if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
					if (timeCorrected) {
						// This exception here could be a problem if there is more than one track with sync samples
						throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
					}
					SyncSampleAligner aligner = new SyncSampleAligner();
					// The start moves back to a sync sample at or before it, and the end moves
					// forward. With sync samples at 0, 2 and 4 s, a range of 3–3 becomes 2–4.
					this.startTime = aligner.adjustToSyncSample(track, startTime, false);
					this.endTime = aligner.adjustToSyncSample(track, endTime, true);
					timeCorrected = true;
				}
			}

			for (Track track : tracks) {
				long currentSample = 0;
				double currentTime = 0;
				double lastTime = -1;
				long startSample = -1;
				long endSample = -1;

				for (int i = 0; i < track.getSampleDurations().length; i++) {
					long delta = track.getSampleDurations()[i];

					// currentTime > lastTime skips zero-duration samples, so the first of several
					// equal timestamps is kept.
					if (currentTime > lastTime && currentTime <= startTime) {
						// current sample is still before the new starttime
						startSample = currentSample;
					}
					if (currentTime > lastTime && currentTime <= endTime) {
						// current sample is still before the new endtime
						endSample = currentSample;
					}
					lastTime = currentTime;
					// Durations are in timescale units: 3000 at timescale 90000 is 1/30 s.
					currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
					currentSample++;
				}
				// With 1 s samples and a range of 1–3 s, startSample = 1 and endSample = 3.
				movie.addTrack(new CroppedTrack(track, startSample, endSample));
			}
			Container out = new DefaultMp4Builder().build(movie);

			// The directory is created if needed, and an existing output file is overwritten.
			new File(outputDir).mkdirs();
			FileOutputStream fos = new FileOutputStream(new File(outputDir, outputFileName));
			try {
				FileChannel fc = fos.getChannel();
				out.writeContainer(fc);
				fc.close();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}


	private class SyncSampleAligner {

		/**
		 * Returns the sync-sample time that bounds requestedTime: the next one after it for an
		 * end, or the last one at or before it for a start.
		 */
		public double adjustToSyncSample(Track track, double requestedTime, boolean end){
			long currentSample = 0;
			double currentTime = 0;
			double timeOfSyncSample[] = new double[track.getSyncSamples().length];

			for(int i=0; i< track.getSampleDurations().length; i++){
				long delta = track.getSampleDurations()[i];

				// binarySearch needs the sync sample numbers in ascending order.
				if(Arrays.binarySearch(track.getSyncSamples(),currentSample + 1) >= 0){
					// samples always start with 1 but we start with zero therefore +1
					timeOfSyncSample[Arrays.binarySearch(track.getSyncSamples(),
							currentSample + 1)] = currentTime;
				}
				currentTime += (double) delta
						/ (double) track.getTrackMetaData().getTimescale();
				currentSample++;

			}

			double previous = 0;
			for(double timeOfSyncSample1: timeOfSyncSample){
				if(timeOfSyncSample1 > requestedTime){
					if(end){
						return timeOfSyncSample1;
					}else{
						return previous;
					}
				}
				previous = timeOfSyncSample1;
			}
			// If the requested time is at or after the last sync sample, both a start and an end
			// snap to that last sync sample.
			return timeOfSyncSample[timeOfSyncSample.length-1];

		}
	}

}
