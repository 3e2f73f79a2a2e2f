package creation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/** How to create the view model of one class, for the initializer-based view-model factory. */
public final class Initializer {
    public final KClass modelClass;
    /**
     * Given the creation extras, it returns the model for modelClass.
     */
    public final Function1<CreationExtras, ViewModel> initializer;

    public Initializer(KClass modelClass, Function1<CreationExtras, ViewModel> initializer) {
        this.modelClass = modelClass;
        this.initializer = initializer;
    }
}
