package it.dalrodex.droidbuilding.common.player.wrappers;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Extends the raw IWorkoutPlayerWrapper, so getWorkout's return type comes from each
 * implementation, not from T.
 */
public interface IWorkoutPlayerWrapperWithRest<T> extends IWorkoutPlayerWrapper
{
	@Retention(RetentionPolicy.SOURCE)
	@interface  IRestDone
	{
	}

	// e' stato saltato perchE non e' stato fatto il rest per
	// via del rest uguale a zero
	int REST_SKIP_CAUSE_REST_ZERO = -1;

	// e' stato saltato perche la riga successiva e' un esercizio di rest
	int REST_SKIP_CAUSE_FOLLOWED_BY_REST_WORKOUT = -2;

	// 0 non definito
	int REST_NULL = 0;
	// 1 = fatto
	int REST_DONE = 1;
	// 2=l'esercizio è stato iniziato ma non completato
	int REST_DOING = 2;

	String getGUIDRest();

	long getRest();

	String getRestDetails(Context context);

	int getDoneRest();

	void setDoneRest(int doneRest);

	long getTimeRest();

	void setTimeRest(long timeRest);
}
