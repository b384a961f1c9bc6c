/*
 * Converts every stored max-rep and every workout of type 0 or 1 to a new unit of measure, then
 * saves that unit as preferred. change picks a conversion strategy from the class of newUm and
 * runs the conversions and the preference save inside one global transaction opened through
 * RepositoryProvider. Any exception makes it return false without marking the transaction
 * successful, and EndGlobalTransaction runs in either case.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.um;

import android.content.Context;

import it.dalrodex.droidbuilding.common.core.NumericalHL;
import it.dalrodex.droidbuilding.common.core.data.ClassicBaseWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.um.KgUnitOfMeasure;
import it.dalrodex.droidbuilding.common.core.um.LbsUnitOfMeasure;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasureConverter;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

/**
 * Cet Helper est la classe qui effectue le changement d'unite de mesure pour toutes les donnees de l'application
 *
 */
public class ChangeUmHL
{

    /**
     * A strategy pairs the target unit with the function that maps a value stored in the old unit.
     */
    private interface IConvertStategy
    {
        public UnitOfMeasure NewUm();
        public float Convert(float original);
    }

    private static class KgToLbsConvertStrategy implements IConvertStategy
    {
        private final UnitOfMeasure _newUm;

        @Override
        public UnitOfMeasure NewUm()
        {
            return _newUm;
        }

        @Override
        public float Convert(float original)
        {
            // Converts, rounds to one decimal, then parses the rounded value's string back to a
            // float; for example 100 kg gives about 220.46 lbs, stored as roughly 220.5.
            return Float.valueOf(NumericalHL.round(UnitOfMeasureConverter.convertKgToLbs(original), 1).toString());
        }
        public KgToLbsConvertStrategy(UnitOfMeasure newUm)
        {
            _newUm = newUm;
        }
    }
    
    private static class LbsToKgConvertStrategy implements IConvertStategy
    {
        private final UnitOfMeasure _newUm;

        @Override
        public UnitOfMeasure NewUm()
        {
            return _newUm;
        }

        @Override
        public float Convert(float original)
        {
            // For example 225 lbs gives about 102.06 kg, stored as roughly 102.1.
            return Float.valueOf(NumericalHL.round(UnitOfMeasureConverter.convertLbsToKg(original), 1).toString());
        }
        
        public LbsToKgConvertStrategy(UnitOfMeasure newUm)
        {
            _newUm = newUm;
        }
    }
    
    
    /**
     * Metodo che cambia l'unita di misura "di default" per l'applicaizone. Va cosi' a cambiare anche l'UM per tutti i dati (rep, workouts, ecc...)
     */
    public static boolean change(Context context, UnitOfMeasure newUm)
    {
        try
        {
            IConvertStategy convertStategy = null;
            // A target of kg means the stored data is in lbs, and the reverse; any other unit
            // leaves the strategy null.
            if(newUm instanceof KgUnitOfMeasure)
            {
                convertStategy = new LbsToKgConvertStrategy(newUm); 
            }else if(newUm instanceof LbsUnitOfMeasure)
            {
                convertStategy = new KgToLbsConvertStrategy(newUm);
            }
                                    
            // The transaction opens before any conversion so the data and the saved preference
            // change together.
            RepositoryProvider.BeginGlobalTransaction(context);
            
            ConvertRepositories(context, convertStategy);
            
            RepositoryProvider.getUnitOfMeasureRepository(context).SavePreferredUnitOfMeasure(newUm);
            
            // Reached only if no step threw.
            RepositoryProvider.SetGlobalTransactionSuccessful();
            
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
        finally
        {
            RepositoryProvider.EndGlobalTransaction();
        }
    }

    private static void ConvertRepositories(Context context, IConvertStategy convert)
    {
        // converto tutti i repeats
        MaxRep[] reps = RepositoryProvider.getMaxRepRepository(context).Select("", null, null);
        for(MaxRep rep : reps)
        {
            // The unit id, Weight and Value are all converted, and each rep is saved on its own.
            rep.IdUm = convert.NewUm().getIdUnitOfMeasure();
            rep.Weight = convert.Convert(rep.Weight);
            rep.Value = convert.Convert(rep.Value);
            
            RepositoryProvider.getMaxRepRepository(context).Update(rep);
        }
        
        
        // converto tutti i workouts
        IWorkout[] wks = RepositoryProvider.getWorkoutRepository(context).Select(
                "TypeId LIKE 0 OR TypeId LIKE 1", null, null);
        for(IWorkout wk : wks)
        {
            // A classic workout has one weight and unit; a pyramidal one has a weight and unit per
            // series.
            if (wk instanceof ClassicWorkout)
            {
                ((ClassicWorkout) wk).setIdUm(convert.NewUm().getIdUnitOfMeasure());
                ((ClassicWorkout) wk).setWeight(convert.Convert(((ClassicWorkout) wk).getWeight()));
            }
            else if (wk instanceof PyramidalWorkout)
            {
                for (ClassicBaseWorkout serie : ((PyramidalWorkout) wk).Series)
                {
                    serie.IdUm = convert.NewUm().getIdUnitOfMeasure();
                    serie.Weight = convert.Convert(serie.Weight);
                }
            }
            // Each fetched workout is written back, even when neither branch above matched it.
            RepositoryProvider.getWorkoutRepository(context).Update(wk);
        }
    }
}
