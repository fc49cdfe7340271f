package unnamed;

/**
 * Factory class for UI.
 */
public final class UiFactory
{
	private static UiFactory instance = new UiFactory();

	protected UiFactory()
	{
	
	}

	/**
	 * Creates a screen.
	 * 
	 * @return
	 */
	public static BaseCanvas createScreen()
	{
		// Each call makes a new PlatformCanvas instead of reusing one.
		return new PlatformCanvas();
	}
}
