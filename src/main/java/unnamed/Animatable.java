package unnamed;

/**
 * Something the canvas paints from its paint queue.
 */
public interface Animatable {

	void draw(GraphicsContext g);
}
