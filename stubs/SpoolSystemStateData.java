/** STAND-IN for a child program of a backup set run: see unnamed.stubs.ChildProgram. */
public class SpoolSystemStateData extends unnamed.stubs.ChildProgram {
}
