package unnamed;

/**
 * Places the children of a container and works out the size they need.
 */
public abstract class AbstractLayout {

	public abstract void layoutContainer(Container container);

	public abstract Dimension preferredSize(Container container);

	/**
	 * Told of a component added under a constraint; layouts without constraints ignore it.
	 */
	public void addLayoutComponent(Object constraint, Component component, Container target) {
	}

	public void removeLayoutComponent(Component component) {
	}
}
