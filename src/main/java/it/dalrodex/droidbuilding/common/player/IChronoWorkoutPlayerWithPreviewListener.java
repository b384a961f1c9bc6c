/*
 * Adds a callback that receives the previewed GUID and item whenever the preview cursor moves
 * within the list.
 */
package it.dalrodex.droidbuilding.common.player;

import it.dalrodex.droidbuilding.common.player.wrappers.IWorkoutPlayerWrapper;

public interface IChronoWorkoutPlayerWithPreviewListener extends IChronoWorkoutPlayerListener {
	void onPreviewMove(String currentPreviewGuid, IWorkoutPlayerWrapper previewItem);
}
