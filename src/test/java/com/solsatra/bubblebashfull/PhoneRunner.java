package com.solsatra.bubblebashfull;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the phone for this app: on a phone the J2ME classes (javax.microedition.*) are the
 * app's own and see the same Android classes as the game, but Robolectric leaves every javax.*
 * class outside its sandbox, where android.graphics and android.media have no native side. This
 * runner loads javax.microedition.* in the sandbox too.
 */
public class PhoneRunner extends RobolectricTestRunner
{
	public PhoneRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		// The runner itself stays in the outer class loader; only the classes it runs are loaded
		// in the sandbox.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(
				super.createClassLoaderConfig(method)).doNotAcquireClass(PhoneRunner.class);
		// Only shouldAcquire is overridden; every list from the builder is passed on unchanged.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
				b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
				b.classesToNotInstrumentRegex)
		{
			@Override
			public boolean shouldAcquire(String name)
			{
				// Other names keep Robolectric's own rule.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
