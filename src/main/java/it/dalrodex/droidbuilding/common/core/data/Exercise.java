/*
 * Plain record of an exercise: its id, its description and its type code.
 */
package it.dalrodex.droidbuilding.common.core.data;

public class Exercise {
    public long IdExercise;
    public String Description;
    public int TypeId;

    public Exercise() {
    }

    /**
     * With this constructor TypeId stays 0, the same value as ExerciseType.CLASSIC.
     */
    public Exercise(long IdExercise, String Description) {
        this.IdExercise = IdExercise;
        this.Description = Description;
    }

    public Exercise(long IdExercise, String Description, int TypeId) {
        this.IdExercise = IdExercise;
        this.Description = Description;
        this.TypeId = TypeId;
    }
}
